/*
 * A Toolbar that inflates its default layout into itself. It offers a title whose shadow reacts to
 * the scroll of an attached NestedScrollView. It also sets up a menu that appears either as a
 * single text button or as an overflow icon that opens a PopupMenu. Call setContainerView before
 * setToolbarTitle, setupScrollTitle or setToolbarTitleDissapearPosition. If no container is set,
 * their scroll handling is skipped.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.cyvovel.android.databinding.LayoutToolbarDefaultBinding
import app.cyvovel.android.presentation.common.ext.bindToolbarScroll

class DefaultToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Toolbar(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated with this toolbar as its parent, so its views become children of the
     * toolbar.
     */
    val binding = LayoutToolbarDefaultBinding.inflate(LayoutInflater.from(context), this)
    private var containerView: NestedScrollView? = null

    fun setContainerView(view: NestedScrollView) {
        containerView = view
    }

    /**
     * Shows the title at full opacity at y 0 and hides the shadow. The listener then shows the
     * shadow only while scrollY is above 0.
     */
    fun setupScrollTitle() {
        binding.toolbarDefaultTitle.y = 0f
        binding.toolbarDefaultTitle.alpha = 1f
        binding.shadowView.visibility = View.GONE
        binding.toolbarDefaultTitle.visibility = View.VISIBLE
        containerView?.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY <= 0) {
                binding.shadowView.visibility = View.GONE
            } else {
                binding.shadowView.visibility = View.VISIBLE
            }
        }
    }

    fun setupMenu(
        @MenuRes menuRes: Int?,
        asSingleItem: Boolean,
        menuClickListener: PopupMenu.OnMenuItemClickListener?,
    ) {
        // A null menu resource hides both menu views and sets up nothing else.
        menuRes ?: run {
            binding.toolbarDefaultMenu.visibility = View.GONE
            binding.toolbarDefaultOverflowIcon.visibility = View.GONE
            return
        }

        // The popup is anchored to whichever view will be visible.
        val buttonToWrapIntoPopup = if (asSingleItem) binding.toolbarDefaultMenu else binding.toolbarDefaultOverflowIcon
        val popupMenu = PopupMenu(context, buttonToWrapIntoPopup)
        popupMenu.inflate(menuRes)
        popupMenu.setOnMenuItemClickListener(menuClickListener)

        if (asSingleItem) {
            binding.toolbarDefaultMenu.visibility = View.VISIBLE
            // The menu must have at least one item. Only the first item is shown, and tapping it
            // calls the listener directly without opening the popup.
            val singleMenuItem = popupMenu.menu.getItem(0)
            binding.toolbarDefaultMenu.text = singleMenuItem?.title
            binding.toolbarDefaultOverflowIcon.visibility = View.GONE
            binding.toolbarDefaultMenu.setOnClickListener {
                menuClickListener?.onMenuItemClick(singleMenuItem)
            }
        } else {
            binding.toolbarDefaultMenu.visibility = View.GONE
            binding.toolbarDefaultOverflowIcon.visibility = View.VISIBLE
            binding.toolbarDefaultOverflowIcon.setOnClickListener {
                popupMenu.show()
            }
        }
    }

    fun setToolbarTitle(title: String?) {
        // A null title leaves the current title and scroll setup unchanged.
        title ?: return
        binding.toolbarDefaultTitle.text = title
        setupScrollTitle()
    }

    fun setToolbarTitleDissapearPosition(positions: Pair<Int, Int>?) {
        // A null pair makes both the disappear and appear positions 0.
        containerView?.bindToolbarScroll(
            disappearPositionY = positions?.first ?: 0,
            appearPositionY = positions?.second ?: 0,
            toolbarView = this,
            shadowView = binding.shadowView,
            titleView = binding.toolbarDefaultTitle,
        )
    }
}
