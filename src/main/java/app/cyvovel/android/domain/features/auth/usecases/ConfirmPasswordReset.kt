package app.cyvovel.android.domain.features.auth.usecases

import android.content.SharedPreferences
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository

class ConfirmPasswordReset(
    private val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferences
) :
    UseCase<Boolean, ConfirmPasswordReset.Params>() {
    data class Params(val email: String?, val verificationCode: String, val newPassword: String)

    override suspend fun execute(params: Params): Boolean {
        /**
         * Confirmation falls back to the stored address when the email is null or empty, as the
         * sign-in below does.
         */
        val forgotPasswordConfirmed =
            authRepository.confirmForgotPassword(
                params.verificationCode,
                params.email?.takeIf { it.isNotEmpty() }
                    ?: sharedPreferences.getString("LAST_PASSWORD_REQUESTED_FOR_EMAIL", "") ?: "",
                params.newPassword
            )
        // Falls back to the e-mail stored when the reset was requested
        val lastRequestedEmail =
            if (params.email.isNullOrEmpty()) {
                sharedPreferences.getString("LAST_PASSWORD_REQUESTED_FOR_EMAIL", "")
            } else {
                params.email
            }
        /**
         * Sign-in is attempted even when confirmation failed; true only when both calls succeed.
         */
        val signinSuccess = authRepository.signIn(lastRequestedEmail ?: "", params.newPassword)
        return forgotPasswordConfirmed && signinSuccess
    }
}
