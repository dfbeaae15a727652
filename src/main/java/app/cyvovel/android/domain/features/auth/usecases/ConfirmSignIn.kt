/*
 * Submits a sign-in verification code; success needs both an accepted code and a non-empty access
 * token read afterwards.
 */
package app.cyvovel.android.domain.features.auth.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository

class ConfirmSignIn(
    private val authRepository: AuthRepository
) :
    UseCase<Boolean, ConfirmSignIn.Params>() {
    data class Params(val verificationCode: String)

    override suspend fun execute(params: Params): Boolean {
        val confirmSignInResult = authRepository.verifyCode(params.verificationCode)
        val accessToken = authRepository.getAccessToken()
        /**
         * An empty token fails the result even if the code passed.
         */
        return confirmSignInResult && accessToken.isNotEmpty()
    }
}
