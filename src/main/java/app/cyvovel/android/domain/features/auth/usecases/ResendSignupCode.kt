/*
 * Chooses what to do from a session refresh: if refreshing fails, a new sign-up code is sent to
 * the e-mail, otherwise the result of getSession is returned.
 */
package app.cyvovel.android.domain.features.auth.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

class ResendSignupCode(
    private val authRepository: AuthRepository
) :
    UseCase<Boolean, ResendSignupCode.Params>() {
        data class Params(val userRegistrationInfo: SignupRegistrationInfo)

        override suspend fun execute(params: Params): Boolean {
            val signOutCheck = authRepository.refreshSession()

            return if (!signOutCheck) {
                authRepository.resendCode(params.userRegistrationInfo.email ?: "")
            }else {
                // No code is resent when the refresh succeeds.
                authRepository.getSession()
            }
        }
    }
