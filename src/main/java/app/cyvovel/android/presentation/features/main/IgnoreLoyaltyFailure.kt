/*
 * A stateless Failure handler that drops failures, used by LoyaltySettingsResultHandler's failure
 * branch.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Failure

object IgnoreLoyaltyFailure : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Failure is ignored.
    }
}
