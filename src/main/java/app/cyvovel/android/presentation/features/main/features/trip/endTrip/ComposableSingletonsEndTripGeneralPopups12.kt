/*
 * Holds a single composable entry point whose body emits no UI content at all.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups12 {
    @Composable
    fun compose() { /* Emits no content */ }
}
