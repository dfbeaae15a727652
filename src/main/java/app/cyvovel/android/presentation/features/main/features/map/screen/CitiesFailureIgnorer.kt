/*
 * Serves as the failure handler for loading cities, and every Failure passed to it is discarded
 * without any effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

internal object CitiesFailureIgnorer : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        ignoreFailure(failure)
    }

    private fun ignoreFailure(failure: Failure) {
        // Failures while loading cities are ignored
    }
}
