/*
 * Shows active-coin entries in a RecyclerView, where entries flagged isHeader render as a header
 * with a progress bar and the rest render as clickable rows. submitList replaces the whole list,
 * and getItemViewType picks a layout per position. onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder passes the entry to that holder's bind. Row clicks are forwarded
 * to the optional callbacks, and nothing happens on click when no callbacks were given.
 */
package app.cyvovel.android.presentation.features.promo.activeCoins

import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cyvovel.android.databinding.LayoutActiveCoinRowBinding
import app.cyvovel.android.databinding.LayoutActiveCoinsHeaderBinding
import app.cyvovel.android.presentation.common.ext.setupSpannable

internal class ActiveCoinsAdapter(
    private val callbacks: ItemAdapterCallbacks? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list owned by the adapter; only submitList changes it, so an outside list passed in
     * is copied rather than kept.
     */
    private val items: MutableList<ItemViewModel> = mutableListOf()

    interface ItemAdapterCallbacks {
        fun onItemClick(itemViewModel: ItemViewModel)
    }

    /**
     * Display model for both kinds of entry: headers use title, description and value as progress,
     * while rows also use valueIsSingleCoin to choose between a coin icon and the number.
     */
    data class ItemViewModel(
        val id: String,
        val isHeader: Boolean = false,
        val title: Spannable? = null,
        val description: Spannable? = null,
        val valueIsSingleCoin: Boolean = false,
        val value: Int? = null
    )

    // == Data == //
    fun submitList(newList: List<ItemViewModel>) {
        this.items.clear()
        this.items.addAll(newList)
        /**
         * Because the whole list is swapped at once, every visible row is rebound and no per-item
         * change animations run.
         */
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the isHeader flag decides the layout, so a header may sit at any position; for
            // example [header, row, row] gives the types 1, 0, 0.
            items[position].isHeader -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    // == ViewHolders creation & binding == //
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The safe cast skips binding when a holder does not match the view type, instead of
            // throwing.
            VIEW_TYPE_ITEM -> (holder as? ItemViewHolder)?.bind(callbacks, items[position])
            VIEW_TYPE_HEADER -> (holder as? HeaderViewHolder)?.bind(items[position])
            else -> return
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any viewType other than VIEW_TYPE_HEADER falls through to the row layout.
        return if (viewType == VIEW_TYPE_HEADER) {
            val itemBinding = LayoutActiveCoinsHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            HeaderViewHolder(itemBinding, items.size)
        } else {
            val itemBinding = LayoutActiveCoinRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ItemViewHolder(itemBinding, items.size)
        }
    }

    // == ViewHolders == //
    class ItemViewHolder(
        private val binding: LayoutActiveCoinRowBinding,
        listSize: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            callbacks: ItemAdapterCallbacks?,
            viewModel: ItemViewModel
        ) {
            // The listener is set again on every bind, so a recycled row reports the entry it
            // currently shows and not an earlier one.
            binding.root.setOnClickListener {
                onItemClick(callbacks, viewModel, it)
            }

            binding.title.text = viewModel.title
            binding.title.setupSpannable()

            binding.description.text = viewModel.description
            binding.description.setupSpannable()

            // The text is always set, and the branch below decides whether the number or the
            // single-coin icon is visible.
            binding.valueLayout.valueText.text = viewModel.value.toString()

            // Both views are set in each branch because a recycled holder keeps the visibility
            // left by its previous entry.
            if (viewModel.valueIsSingleCoin) {
                binding.singleCoinIcon.visibility = View.VISIBLE
                binding.valueLayout.valueText.visibility = View.GONE
            } else {
                binding.singleCoinIcon.visibility = View.GONE
                binding.valueLayout.valueText.visibility = View.VISIBLE
            }
        }

        private fun onItemClick(
            callbacks: ItemAdapterCallbacks?,
            viewModel: ItemViewModel,
            it: View
        ) {
            callbacks?.onItemClick(viewModel)
        }
    }

    class HeaderViewHolder(
        private val binding: LayoutActiveCoinsHeaderBinding,
        listSize: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            viewModel: ItemViewModel
        ) {
            binding.title.text = viewModel.title

            binding.description.text = viewModel.description
            binding.description.setupSpannable()

            // With no value, the progress bar is shown empty.
            val value = viewModel.value ?: 0
            // The value goes straight to setProgress, so it is read against the bar's configured
            // maximum; for example, 40 with a maximum of 100 fills 40 percent.
            binding.progressLayout.progressBar.setProgress(value)
        }
    }

    /**
     * View type ids returned by getItemViewType; they only need to differ from each other.
     */
    private companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ITEM = 0
    }
}
