/*
 * A RecyclerView adapter that shows rows of optional texts and icons, each row built from an
 * ItemViewModel that wraps a payload of type T. updateItems replaces the whole list and
 * setSelectable switches one flag shared by all rows; both redraw every row through
 * notifyDataSetChanged. onBindViewHolder hands the callbacks, the row's model and that flag to
 * ViewHolder.bind, which sets every view and forwards row clicks to onItemClick with the bound
 * model.
 */
package app.cyvovel.android.presentation.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.cyvovel.android.databinding.LayoutSelectableRecyclerRowBinding
import app.cyvovel.android.presentation.common.ext.hideIfEmpty
import app.cyvovel.android.presentation.common.ext.setBackgroundFromAttr

class SelectableRecyclerRowAdapter<T>(
  private var callbacks: ItemAdapterCallbacks<T>?
) : RecyclerView.Adapter<SelectableRecyclerRowAdapter.ViewHolder<T>>() {

  interface ItemAdapterCallbacks<T> {
    fun onItemClick(itemViewModel: ItemViewModel<T>)
  }

  data class ItemViewModel<T>(
    val id: String,
    val title: String? = null,
    val text: String? = null,
    val description: String? = null,
    val label: String? = null,
    val endLabel: String? = null,
    val active: Boolean = true,
    var selected: Boolean = false,
    var clickable: Boolean = true,
    @DrawableRes val startIcon: Int? = null,
    @DrawableRes val editBackground: Int? = null,
    @DrawableRes val editIcon: Int? = null,
    val item: T
  )

  class ViewHolder<T>(
    private val binding: LayoutSelectableRecyclerRowBinding,
    private val itemCount: Int,
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every view is set or cleared on each call, because holders are recycled and would otherwise
     * keep the previous row's texts, icons or background.
     */
    fun bind(
      callbacks: ItemAdapterCallbacks<T>?,
      viewModel: ItemViewModel<T>,
      selectable: Boolean
    ) {
      val selectableBackground by lazy {
        android.R.attr.selectableItemBackground
      }

      // The listener is replaced on each bind so a recycled holder reports its current model; with
      // null callbacks a click does nothing.
      binding.root.setOnClickListener {
        callbacks?.onItemClick(viewModel)
      }
      with(binding) {
        title.text = viewModel.title
        title.hideIfEmpty()
        text.text = viewModel.text
        text.hideIfEmpty()
        description.text = viewModel.description
        description.hideIfEmpty()
        endLabel.text = viewModel.endLabel
        endLabel.hideIfEmpty()
        label.text = viewModel.label
        label.hideIfEmpty()
        if (viewModel.clickable) {
          root.setBackgroundFromAttr(selectableBackground)
        } else {
          root.background = null
        }
        // endLabel is hidden here and shown only in the active, not-selected branch, overriding
        // hideIfEmpty above; e.g. selected=true with selectable=false and active=true gives a
        // visible endLabel and an INVISIBLE endIcon that still keeps its space.
        endLabel.visibility = View.GONE
        endIcon.visibility = if (viewModel.selected && selectable) {
          View.VISIBLE
        } else if (viewModel.active) {
          endLabel.visibility = View.VISIBLE
          View.INVISIBLE
        } else {
          View.INVISIBLE
        }
        // The end background takes up layout space only while the adapter is selectable.
        endBackground.visibility = if (selectable) View.VISIBLE else View.GONE
        // Without editIcon the drawable is cleared so a recycled row shows no stale icon.
        viewModel.editIcon?.let {
          endIcon.setImageResource(it)
        } ?: endIcon.setImageDrawable(null)
        viewModel.startIcon?.let {
          icon.setImageResource(it)
          icon.visibility = View.VISIBLE
        } ?: run {
          icon.visibility = View.GONE
          icon.setImageDrawable(null)
        }
        viewModel.editBackground?.let {
          endBackground.setImageResource(it)
        } ?: endBackground.setImageDrawable(null)
      }
    }
  }

  /**
   * Read on every bind; the private setter forces changes through setSelectable, which redraws all
   * rows.
   */
  var isSelectable = true
    private set

  private val items = mutableListOf<ItemViewModel<T>>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
    val binding = LayoutSelectableRecyclerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding, items.count())
  }

  override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
    holder.bind(callbacks, items[position], isSelectable)
  }

  override fun getItemCount(): Int = items.size

  /**
   * The entries are copied into the adapter's own list, so later changes to newList itself are not
   * seen until the next call.
   */
  fun updateItems(newList: List<ItemViewModel<T>>) {
    this.items.clear()
    this.items.addAll(newList)
    notifyDataSetChanged()
  }

  fun setSelectable(selectable: Boolean) {
    this.isSelectable = selectable
    notifyDataSetChanged()
  }
}
