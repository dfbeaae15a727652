/*
 * Keeps signup email and password input in a StateFlow of an immutable state, whose checks are
 * recomputed on every copy. Edits replace fields through update. submit turns null fields into
 * empty strings and raises the flags that enable the email format check and overall validity.
 */
package app.cyvovel.android.presentation.features.signup.screen.emailPassword

import android.util.Patterns
import app.cyvovel.android.presentation.common.ext.digitPattern
import app.cyvovel.android.presentation.common.ext.letterPattern
import app.cyvovel.android.presentation.common.ext.matchesPattern
import app.cyvovel.android.presentation.common.ext.specialCharPattern
import app.cyvovel.android.presentation.common.ext.uppercasePattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignupEmailPasswordValidation {
    private val _state: MutableStateFlow<SignupEmailPasswordValidationState> = MutableStateFlow(
        SignupEmailPasswordValidationState()
    )
    val state: StateFlow<SignupEmailPasswordValidationState> = _state.asStateFlow()

    fun updateEmail(value: String) {
        // Editing the email clears emailValidationRequested, so emailValid reads null until the
        // next submit.
        _state.update { it.copy(email = value, emailValidationRequested = false) }
    }

    fun updatePassword(value: String) {
        _state.update { it.copy(password = value) }
    }

    fun reset() {
        // Clears only validationRequested and leaves emailValidationRequested unchanged.
        _state.update { it.copy(validationRequested = false) }
    }

    fun submit() {
        // Turning null into "" makes untouched fields give false checks instead of null, so an
        // untouched email gives emailEmpty true.
        updateEmail(_state.value.email ?: "")
        updatePassword(_state.value.password ?: "")
        // Must run after updateEmail, which cleared emailValidationRequested.
        _state.update {
            it.copy(
                validationRequested = true,
                emailValidationRequested = true
            )
        }
    }

    data class SignupEmailPasswordValidationState(
        val email: String? = null,
        val password: String? = null,

        val validationRequested: Boolean = false,
        val emailValidationRequested: Boolean = false
    ) {
        /**
         * Null means the field was never set, and the password checks follow the same rule.
         */
        val emailEmpty = email?.isEmpty()
        val emailValid = if (emailValidationRequested && email != null) {
            email.matchesPattern(Patterns.EMAIL_ADDRESS)
        } else null
        val passwordLongEnough = password?.let { it.length >= 9 }
        val hasUppercase = password?.let { uppercasePattern().matcher(it).matches() }
        val hasDigit = password?.let { digitPattern().matcher(it).matches() }
        val hasLetter = password?.let { letterPattern().matcher(it).matches() }
        val hasSpecialChar = password?.let { specialCharPattern().matcher(it).matches() }
        /**
         * Comparing with == true or == false makes null count as failing, and validationRequested
         * keeps this false until submit.
         */
        val isValid =
            emailEmpty == false && emailValid == true && passwordLongEnough == true && hasUppercase == true &&
                    hasDigit == true && hasLetter == true && hasSpecialChar == true &&
                    validationRequested
    }
}
