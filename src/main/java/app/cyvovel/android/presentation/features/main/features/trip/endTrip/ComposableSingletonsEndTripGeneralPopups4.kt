/*
 * Renders endTripDismissDialog and binds onDismiss and onStartNewTrip to two singleton callbacks
 * whose invoke bodies are empty.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups4 {
    @Composable
    fun compose() {
        endTripDismissDialog(
            onDismiss = ComposableSingletonsEndTripGeneralPopups4_1,
            onStartNewTrip = ComposableSingletonsEndTripGeneralPopups4_2,
        )
    }
}
