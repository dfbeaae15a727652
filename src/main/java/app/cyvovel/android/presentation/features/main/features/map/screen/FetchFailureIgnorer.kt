/*
 * A failure callback whose invoke passes each failure to an empty handler, so every failure is
 * dropped.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

internal object FetchFailureIgnorer : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onFetchFailed(failure)
    }

    fun onFetchFailed(ignored: Failure) {
    }
}
