/*
 * A stateless Failure handler that discards whatever failure it receives.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Failure

object IgnoreFailure : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Failure is ignored.
    }
}
