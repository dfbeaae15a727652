/*
 * Builds the cleanup result for a DisposableEffect, which removes the view model from the owner's
 * lifecycle when the effect is disposed.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

private fun TripDetailLifecycleDisposable(
    owner: LifecycleOwner,
    model: TripDetailScreenViewModel,
): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            // This must be the same model instance that was added as an observer, or the removal
            // does nothing.
            owner.lifecycle.removeObserver(model)
        }
    }
