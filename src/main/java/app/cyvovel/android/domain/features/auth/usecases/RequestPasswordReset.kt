/*
 * Starts a password reset for an e-mail and keeps that e-mail in shared preferences, so the reset
 * confirmation can fall back to it when no e-mail is given.
 */
package app.cyvovel.android.domain.features.auth.usecases

import android.content.SharedPreferences
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository

class RequestPasswordReset(
    private val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferences
) :
    UseCase<String, RequestPasswordReset.Params>() {
        data class Params(val email: String?)

    override suspend fun execute(params: Params): String {
        /**
         * apply() writes in the background; a null e-mail is stored as an empty string.
         */
        sharedPreferences.edit()
            .putString("LAST_PASSWORD_REQUESTED_FOR_EMAIL", params.email ?: "")
            .apply()
        return authRepository.forgotPassword(params.email ?: "")
    }

}
