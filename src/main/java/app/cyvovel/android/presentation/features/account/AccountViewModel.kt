/*
 * Relays toolbar requests from account fragments to the activity as single-fire events. Each
 * method uses postValue, so callers need not be on the main thread. The activity observes all
 * three events.
 */
package app.cyvovel.android.presentation.features.account

import android.widget.PopupMenu
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class AccountViewModel : BaseViewModel() {

    val titlePositionEvent = SingleLiveEvent<Pair<Int, Int>>()
    val titleEvent = SingleLiveEvent<String>()
    val optionsMenuEvent = SingleLiveEvent<OptionsMenu?>()

    /**
     * A null menuRes is still posted, and the activity passes it on unchanged.
     */
    fun showOptionsMenu(menuRes: Int?, asSingleItem: Boolean = false, menuClickListener: PopupMenu.OnMenuItemClickListener? = null) {
        optionsMenuEvent.postValue(OptionsMenu(menuRes, asSingleItem, menuClickListener))
    }

    /**
     * The pair is ordered start first, then end, and the activity observer receives it in that
     * order.
     */
    fun postTitleDisappearPosition(startPositionY: Int, endPositionY: Int) {
        titlePositionEvent.postValue(Pair(startPositionY, endPositionY))
    }

    class OptionsMenu(
        val menuRes: Int?,
        val asSingleItem: Boolean,
        val menuClickListener: PopupMenu.OnMenuItemClickListener?,
    )
}
