/*
 * Handles a tab click by reporting the tab at index through onEvent, then animating pagerState to
 * the page with that same index.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BodyTabClickAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit,
    private val index: Int,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {

    override fun invoke() {
        // entries[index] throws if index is outside the tab range, and this happens before any
        // scroll is launched.
        onEvent(VehicleDetailsContract.Event.OnTabChanged(VehicleDetailsContract.VehicleDetailsTab.entries[index]))
        // animateScrollToPage suspends, so it runs in a coroutine in scope, and the event has
        // already been sent before the animation starts.
        scope.launch { pagerState.animateScrollToPage(index) }
    }
}
