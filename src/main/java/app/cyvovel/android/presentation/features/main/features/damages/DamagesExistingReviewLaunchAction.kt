/*
 * Click handler that scrolls the list to its last visible item and records an analytics event
 * tagged with the vehicle's type name.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scrolls to last visible item and
 * Tracks Analytics Events
 */
class DamagesExistingReviewLaunchAction(
    private val scope: CoroutineScope,
    private val vehicle: Vehicle?,
    private val state: LazyListState,
    private val density: Density
) : () -> Unit {
    override fun invoke() {
        // Scrolling suspends, so it runs in a coroutine on the given scope, and invoke returns
        // without waiting for it.
        scope.launch { scrollToLastVisibleItem(state, density) }
        // With a null vehicle or type, vehicle_type is sent as null.
        tracking.trackEvent(
            TrackingEvent.damageReviewDownCta,
            "vehicle_type" to vehicle?.type?.name
        )
    }
}
