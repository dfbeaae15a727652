/*
 * Callback that hands a failure from setting user info to the signup model's failure handling.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Failure

class SetUserInfoFailureHandler(
    private val model: SignupViewModel,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = model.handleFailure(failure)
}
