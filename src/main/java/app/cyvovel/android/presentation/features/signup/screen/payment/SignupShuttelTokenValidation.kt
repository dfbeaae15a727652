/*
 * Holds a private optional token and a flag for whether validation was requested.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment

class SignupShuttelTokenValidation {
    data class SignupShuttelValidationState(
        private var token: String? = null,
        private var validationRequested: Boolean = false,
    )
}
