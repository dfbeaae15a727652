/*
 * Supplies a DisposableEffect body that attaches the date-selection view model as a lifecycle
 * observer of the owner. It detaches the model when the effect leaves composition or restarts.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel

internal class PlannedReservationLifecycleEffect(
    private val owner: LifecycleOwner,
    private val model: PlannedReservationDateSelectViewModel
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // When added, the observer receives the events that bring it up to the owner's current
        // state.
        owner.lifecycle.addObserver(model)
        return object : DisposableEffectResult {
            override fun dispose() {
                owner.lifecycle.removeObserver(model)
            }
        }
    }
}
