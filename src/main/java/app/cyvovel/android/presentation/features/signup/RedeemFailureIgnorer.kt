/*
 * Failure callback for promo redeeming that discards the Failure and does nothing.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Failure

object RedeemFailureIgnorer : (Failure) -> Unit {
    fun ignoreFailure(failure: Failure) = Unit

    override fun invoke(failure: Failure) {
        ignoreFailure(failure)
    }
}
