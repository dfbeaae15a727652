/*
 * Renders endTripWarningDialog and binds its dismiss, settings and retry callbacks to the
 * singleton objects from the matching _1 to _3 files.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups14 {
    @Composable
    fun compose() {
        // Every handler passed here has an empty invoke body, so no click changes any state.
        endTripWarningDialog(
            onDismiss = ComposableSingletonsEndTripGeneralPopups14_1,
            onOpenSettings = ComposableSingletonsEndTripGeneralPopups14_2,
            onRetry = ComposableSingletonsEndTripGeneralPopups14_3,
        )
    }
}
