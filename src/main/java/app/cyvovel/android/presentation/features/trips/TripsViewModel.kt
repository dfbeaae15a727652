/*
 * Relays the toolbar title, and the Y range over which that title fades out, to TripsActivity as
 * one-shot events.
 */
package app.cyvovel.android.presentation.features.trips

import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class TripsViewModel : BaseViewModel() {

    val toolbarTitleEvent = SingleLiveEvent<String>()
    val titleDisappearPositionEvent = SingleLiveEvent<Pair<Int, Int>>()
    fun postToolbarTitle(title: String?) {
        toolbarTitleEvent.postValue(title)
    }

    fun postTitleDisappearPosition(startPositionY: Int, endPositionY: Int) {
        // postValue lets callers post from any thread, and the pair holds the start position first
        // and the end position second.
        titleDisappearPositionEvent.postValue(startPositionY to endPositionY)
    }
}
