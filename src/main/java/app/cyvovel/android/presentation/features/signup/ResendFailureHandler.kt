/*
 * Callback that hands a resend Failure to the signup model's failure handling.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Failure

class ResendFailureHandler(
    private val model: SignupViewModel,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = model.handleFailure(failure)
}
