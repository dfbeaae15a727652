/*
 * Signs in with the given username and password by passing them straight to the repository,
 * returning its success flag unchanged.
 */
package app.cyvovel.android.domain.features.auth.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository

class DoLogin(
    private val authRepository: AuthRepository
) :
    UseCase<Boolean, DoLogin.Params>() {
        data class Params(val username: String, val password: String)

        override suspend fun execute(params: Params): Boolean {
            return authRepository.signIn(params.username, params.password)
        }
    }
