/*
 * A RecyclerView adapter for banner rows with a description and an optional item. When the item is
 * LoyaltySettings, the row inflates a coin progress meter into a ViewStub. onBindViewHolder gives
 * each holder its model plus an extra top padding, which only position 0 receives and which is set
 * through setFirstItemTopPadding. removeItemAt tells the callbacks about a dismissal before
 * dropping the model, and both mutators redraw the whole list with notifyDataSetChanged.
 */
package app.cyvovel.android.presentation.common.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutCoinProgressBinding
import app.cyvovel.android.databinding.LayoutCustomBannerBinding
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.common.ext.setBackgroundFromAttr
import app.cyvovel.android.presentation.common.ext.updateVisibility

class MessageRecyclerRowAdapter(
    private val context: Context,
    private val callbacks: ItemAdapterCallbacks?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The extra top padding for row 0 only; it stays 0 until setFirstItemTopPadding is called.
     */
    private var topPadding: Int = 0;
    private val items = mutableListOf<ItemViewModel<*>>();

    data class ItemViewModel<T>(
        val description: String?,
        val active: Boolean,
        val clickable: Boolean,
        val item: Any?
    )

    interface ItemAdapterCallbacks {
        fun onItemClick(viewModel: ItemViewModel<*>)
        fun onItemDismissed(viewModel: ItemViewModel<*>)
    }


    class ItemViewHolder(
        private val binding: LayoutCustomBannerBinding,
        private val size: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the view the stub produced once it has inflated, so later binds of this recycled
         * holder can reach it after the stub has left the hierarchy.
         */
        private var coinProgressView: View? = null

        private fun getSelectableBackground(
            selectableBackground: Lazy<Int>
        ): Int = selectableBackground.value

        private fun onRootClick(
            callbacks: ItemAdapterCallbacks?,
            viewModel: ItemViewModel<*>,
            view: View
        ) {
            callbacks?.onItemClick(viewModel)
        }

        fun bind(
            callbacks: ItemAdapterCallbacks?,
            viewModel: ItemViewModel<*>,
            position: Int
        ) {
            val selectableBackground: Lazy<Int> = lazy {
                android.R.attr.selectableItemBackground
            }

            // The top padding is the passed value plus the spacing_300 dimension. The parameter
            // named position carries topPadding for row 0 and 0 for other rows, so later rows get
            // only the dimension.
            binding.root.setPadding(
                binding.root.paddingStart,
                position + binding.root.resources.getDimensionPixelOffset(R.dimen.spacing_300),
                binding.root.paddingEnd,
                binding.root.paddingBottom
            )

            binding.root.setOnClickListener { view ->
                onRootClick(callbacks, viewModel, view)
            }

            // The runtime type of item alone decides whether the progress stub is set up and
            // shown.
            val hasCoinProgress = viewModel.item is LoyaltySettings

            if (hasCoinProgress) {
                binding.customBannerPlaceholder.setLayoutResource(R.layout.layout_coin_progress)
                val inflateListener = ViewStub.OnInflateListener { stub, inflated ->
                    coinProgressView = inflated
                    val bindingSub = LayoutCoinProgressBinding.bind(inflated)
                    val loyaltySettings = viewModel.item as LoyaltySettings
                    val coinBalance = loyaltySettings.coinBalance
                    val coinRewardAt = loyaltySettings.coinRewardAt

                    // Gives the progress as a percentage, for example 30 / 120 = 0.25, times 100
                    // gives 25. A balance above the reward gives more than 100 and is passed on as
                    // it is, and a null in either field shows a full 100.
                    val progress = if (coinBalance != null && coinRewardAt != null) {
                        ((coinBalance.toFloat() / coinRewardAt.toFloat()) * 100).toInt()
                    } else {
                        100
                    }
                    bindingSub.meter.setProgress(progress)
                }
                binding.customBannerPlaceholder.setOnInflateListener(inflateListener)
                // An already inflated stub does not run the listener again, so apply it here.
                coinProgressView?.let { inflateListener.onInflate(binding.customBannerPlaceholder, it) }
                binding.customBannerPlaceholder.visibility = View.VISIBLE
            } else {
                binding.customBannerPlaceholder.visibility = View.GONE
            }

            // Inflate the stub if it is still attached and has a layout set
            if (binding.customBannerPlaceholder.parent != null) {
                // inflate replaces the stub in its parent, so the parent check fails on every
                // later bind. This first inflation is what fires the listener set above. A stub
                // that never got a layout keeps resource 0 and is not inflated.
                if (binding.customBannerPlaceholder.layoutResource != 0) {
                    binding.customBannerPlaceholder.inflate()
                    binding.customBannerPlaceholder.visibility = View.VISIBLE
                }
            }

            // A non-clickable row gets a plain white background instead of the selectable one.
            if (viewModel.clickable)
                binding.root.setBackgroundFromAttr(
                    getSelectableBackground(selectableBackground)
                )
            else
                binding.root.setBackgroundColor(binding.root.context.getColor(R.color.white))

            binding.customBannerText.setText(viewModel.description)

            binding.customBannerText.updateVisibility()

            binding.customBannerNavigationIcon.visibility =
                if (viewModel.clickable) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The empty check returns early without calling onItemDismissed. Otherwise the callback runs
     * first, so it receives the model while it is still in the list.
     */
    fun removeItemAt(position: Int) {
        if (items.isEmpty()) return
        callbacks?.onItemDismissed(items[position])
        items.removeAt(position)
        notifyDataSetChanged()
    }

    fun setFirstItemTopPadding(firstItemTopPadding: Int) {
        this.topPadding = firstItemTopPadding
        // A full refresh makes row 0 bind again and pick up the new padding.
        this.notifyDataSetChanged()
    }

    /**
     * Only position 0 receives topPadding; every other row gets 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bind(
            callbacks, items[position],
            if (position == 0) topPadding else 0
        )
    }

    /**
     * Every row uses the banner layout; getItemViewType is not overridden, so viewType is always
     * the default and is ignored here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(
            LayoutCustomBannerBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            ), items.size
        )
}
