/*
 * Completes registration by confirming the sign-up code for the e-mail and then signing in with
 * the registered password, returning true only when both repository calls succeed.
 */
package app.cyvovel.android.domain.features.auth.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

class ConfirmSignUp(
    private val authRepository: AuthRepository
) :
    UseCase<Boolean, ConfirmSignUp.Params>() {
    data class Params(val userRegistrationInfo: SignupRegistrationInfo)

    override suspend fun execute(params: Params): Boolean {
        /**
         * Null fields become empty strings.
         */
        val verificationCode = authRepository.confirmSignUp(
            username = params.userRegistrationInfo.email ?: "",
            verificationCode = params.userRegistrationInfo.verificationCode ?: ""
        )
        /**
         * Runs even when confirmation failed, since both calls finish before their results are
         * combined.
         */
        val loginSuccess = authRepository.signIn(
            username = params.userRegistrationInfo.email ?: "",
            password = params.userRegistrationInfo.password ?: ""
        )
        return verificationCode && loginSuccess
    }
}
