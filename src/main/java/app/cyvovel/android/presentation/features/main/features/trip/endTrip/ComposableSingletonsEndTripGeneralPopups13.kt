/*
 * Renders endTripInfoDialog and binds its three callbacks to the shared singleton objects defined
 * in the matching _1 to _3 files.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups13 {
    @Composable
    fun compose() {
        // None of the three handlers does anything when invoked, whether the dialog reports
        // dismiss, settings or retry.
        endTripInfoDialog(
            onDismiss = ComposableSingletonsEndTripGeneralPopups13_1,
            onOpenSettings = ComposableSingletonsEndTripGeneralPopups13_2,
            onRetry = ComposableSingletonsEndTripGeneralPopups13_3,
        )
    }
}
