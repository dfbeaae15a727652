/*
 * A RecyclerView adapter that keeps a list of row models and shows each one as either a header row
 * or a regular item row. Callers fill it with addItems, which appends only models not already held
 * (compared by data-class equality), or with replaceItems, which removes everything and then
 * inserts the new list. Both report each insertion one position at a time. getItemViewType picks
 * code 1 or 0 from isHeader, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder passes the model to that holder. Item rows send clicks to ItemAdapterCallbacks
 * and move their text margins when a modality icon is shown.
 */
package app.cyvovel.android.presentation.common.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutBasicRecyclerHeaderBinding
import app.cyvovel.android.databinding.LayoutBasicRecyclerRowBinding
import app.cyvovel.android.presentation.common.ext.setBackgroundFromAttr
import app.cyvovel.android.presentation.common.ext.updateVisibility

class BasicRecyclerRowAdapter<T : Any?>(
    private val context: Context,
    private val callbacks: ItemAdapterCallbacks<T>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every adapter method; the positions given to RecyclerView are indexes
     * into it, so it should only change alongside a matching notify call.
     */
    private val items = mutableListOf<ItemViewModel<*>>();

    fun addItems(newList: List<ItemViewModel<*>>) {
        // Gathers the models not yet held. contains uses the data class equals over all fields, so
        // a model with an existing id but a changed title counts as new and is appended. Repeats
        // inside newList are all kept, because only items is checked.
        val systemBarTints = mutableListOf<ItemViewModel<*>>()

        for (item in newList) {
            if (items.contains(item)){
               continue
            }
            systemBarTints.add(item)
        }

        for (remoteGroup in systemBarTints) {
            // The index is the current size, so each model goes at the end and the insert notice
            // names that slot; with 3 rows held, the next one goes to position 3.
            val index = items.size
            items.add(index, remoteGroup)
            notifyItemInserted(index)
        }
    }


    fun replaceItems(newList: List<ItemViewModel<*>>) {
        // The count is taken before clear so the removal notice covers the old range; reading
        // items.size after the clear would report zero rows.
        val count = items.size
        items.clear()

        notifyItemRangeRemoved(0, count)

        for (remoteGroup in newList) {
            val index = items.size
            items.add(index, remoteGroup)
            notifyItemInserted(index)
        }

    }

    data class ItemViewModel<T>(
        val id: String,
        val isHeader: Boolean = false,
        val title: String? = null,
        val description: String? = null,
        val subtitle: String? = null,
        val modalityType: String? = null,
        val value: String? = null,
        val active: Boolean = true,
        val clickable: Boolean = true,
        val item: Any? = null,
        val errorItem: String? = null,
    )

    // 1 = header row, 0 = regular item row
    override fun getItemViewType(position: Int): Int {
        if (items[position].isHeader) {
            return 1
        } else {
            return 0
        }
    }


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            // The as? casts skip a holder of another type instead of throwing; the types line up
            // because onCreateViewHolder uses the same 1/0 codes.
            0 -> (holder as? ItemViewHolder<T>)?.bind(callbacks, items[position])

            1 -> (holder as? HeaderViewHolder<T>)?.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) {
            HeaderViewHolder<T>(
                LayoutBasicRecyclerHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), items.size
            )
        } else ItemViewHolder<T>(
            context, LayoutBasicRecyclerRowBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            ), items.size
        )

    companion object {
        private const val VISIBILITY_GONE = View.GONE
    }

    class HeaderViewHolder<T>(
        private val binding: LayoutBasicRecyclerHeaderBinding,
        private val size: Int,
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(viewModel: ItemViewModel<*>) {
            binding.basicRecyclerHeaderTitle.setText(viewModel.title)
            binding.basicRecyclerHeaderDescription.setText(viewModel.description)
            binding.basicRecyclerHeaderDescription.updateVisibility()
        }
    }

    class ItemViewHolder<T>(
        private val context: Context,
        private val binding: LayoutBasicRecyclerRowBinding,
        private val size: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read once per holder from the freshly inflated layout, before bind changes any margin,
         * so bind can restore the original left margins when a recycled row stops showing an icon.
         * The order subtitle, description, title matches the views arrays in bind.
         */
        private val defaultLeftMargins: List<Int?> = listOf(
            binding.basicRecyclerRowSubtitle,
            binding.basicRecyclerRowDescription,
            binding.basicRecyclerRowTitle
        ).map { (it.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin }

        private fun getSelectableBackground(
            selectableBackground: Lazy<Int>
        ): Int = selectableBackground.value

        private fun onRootClick(
            callbacks: ItemAdapterCallbacks<*>?,
            viewModel: ItemViewModel<*>,
            view: View
        ) {
            callbacks?.onItemClick(viewModel)
        }

        private fun onActionClick(
            callbacks: ItemAdapterCallbacks<*>?,
            viewModel: ItemViewModel<*>,
            view: View
        ) {
            callbacks?.onItemActionClick(viewModel)
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            callbacks: ItemAdapterCallbacks<*>?,
            viewModel: ItemViewModel<*>,
        ) {
            // The lazy block resolves the attribute id only when the row is clickable and the
            // value is read.
            val selectableBackground: Lazy<Int> = lazy {
                android.R.attr.selectableItemBackground
            }

            // The listener is replaced on every bind, so a recycled holder reports the model it
            // shows now rather than an earlier one.
            binding.root.setOnClickListener { view ->
                onRootClick(callbacks, viewModel, view)
            }

            // A non-clickable row gets a null background, which clears any background left from an
            // earlier bind of this recycled view.
            if (viewModel.clickable)
                binding.root.setBackgroundFromAttr(
                    getSelectableBackground(selectableBackground)
                )
            else
                binding.root.setBackground(null)

            binding.basicRecyclerRowTitle.setText(viewModel.title)

            binding.basicRecyclerRowDescription.setText(viewModel.description)
            binding.basicRecyclerRowDescription.updateVisibility()

            binding.basicRecyclerRowValue.setText(viewModel.value)

            binding.basicRecyclerRowSubtitle.setText(viewModel.subtitle)
            binding.basicRecyclerRowSubtitle.updateVisibility()

            // Only "car" and "moped" map to icons; null or any other string takes the else branch
            // and hides the icon.
            var modalityIcon = when(viewModel?.modalityType){
                "car" -> R.drawable.ic_car
                "moped" -> R.drawable.ic_support_moped
                else  ->  null
            }

            if(modalityIcon != null) {
                binding.modality.visibility = View.VISIBLE
                val spacingInDp = 16f
                // Converts 16dp to pixels with the display density; at density 2.0 this gives 32f,
                // which toInt below turns into 32.
                val spacingInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    spacingInDp,
                    context.getResources().getDisplayMetrics()
                )

                binding.modality.setImageResource(modalityIcon)

                val views = arrayOf(binding.basicRecyclerRowSubtitle, binding.basicRecyclerRowDescription, binding.basicRecyclerRowTitle)

                for (view in views){
                    // Only the left margin is replaced; the top, right and bottom margins are
                    // copied from the current params.
                    val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(spacingInPixels.toInt(), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
                }

            }else{
                binding.modality.visibility = VISIBILITY_GONE
                val views = arrayOf(binding.basicRecyclerRowSubtitle, binding.basicRecyclerRowDescription, binding.basicRecyclerRowTitle)
                for ((i, view) in views.withIndex()) {
                    // A view without constraint params, or one whose default margin was not
                    // captured, keeps its current margins.
                    val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams ?: continue
                    val leftMargin = defaultLeftMargins[i] ?: continue
                    layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
                }
            }

            binding.basicRecyclerErrorButton.setText(viewModel.errorItem)

            binding.basicRecyclerErrorButton.updateVisibility()

            // The error button reports through onItemActionClick, which is separate from the row's
            // onItemClick.
            binding.basicRecyclerErrorButton.setOnClickListener { v ->
                onActionClick(callbacks, viewModel,v)
            }
            binding.basicRecyclerRowNavigationIcon.visibility =
                if (viewModel.clickable) View.VISIBLE else VISIBILITY_GONE
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the ones it needs.
     */
    interface ItemAdapterCallbacks<T> {
        fun onItemClick(viewModel: ItemViewModel<*>) {}
        fun onItemActionClick(viewModel: ItemViewModel<*>) {}
    }
}
