/*
 * Sets the shared Boolean state to false when invoked as a no-argument callback.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.compose.runtime.MutableState

private class PastTripRouteDismiss(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
