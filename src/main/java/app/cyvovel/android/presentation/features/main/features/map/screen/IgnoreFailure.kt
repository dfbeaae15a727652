/*
 * Failure callback that discards every failure it receives and does nothing else.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

object IgnoreFailure : (Failure) -> Unit {
    override fun invoke(failure: Failure) = ignoreFailure(failure)

    private fun ignoreFailure(failure: Failure) {
    }
}
