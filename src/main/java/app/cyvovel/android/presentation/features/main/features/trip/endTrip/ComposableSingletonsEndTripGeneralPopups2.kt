/*
 * Renders endTripConfirmDialog and binds onDismiss and onConfirm to two singleton callbacks,
 * neither of which does anything when invoked.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups2 {
    @Composable
    fun compose() {
        endTripConfirmDialog(
            onDismiss = ComposableSingletonsEndTripGeneralPopups2_1,
            onConfirm = ComposableSingletonsEndTripGeneralPopups2_2,
        )
    }
}
