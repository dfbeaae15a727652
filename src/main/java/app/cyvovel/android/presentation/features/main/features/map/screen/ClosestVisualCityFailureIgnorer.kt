package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

/**
 * Drops every closest-city failure without touching state or tracking.
 */
internal object ClosestVisualCityFailureIgnorer : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        ignoreFailure(failure)
    }

    private fun ignoreFailure(failure: Failure) {
        // Failures while resolving the closest city are ignored
    }
}
