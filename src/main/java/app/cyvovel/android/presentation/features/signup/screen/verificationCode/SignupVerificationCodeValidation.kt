/*
 * Keeps the entered verification code and a validation-requested flag in a StateFlow that
 * collectors observe. Each change replaces the whole immutable state through copy.
 */
package app.cyvovel.android.presentation.features.signup.screen.verificationCode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Suppress("ktlint")
class SignupVerificationCodeValidation {
    data class SignupVerificationCodeValidationState(
        val code: String? = null,
        val validationRequested: Boolean = false,
    ) {
        /**
         * Null until a code has been set, so this is tri-state rather than a plain Boolean.
         */
        val codeEmpty = code?.isEmpty()
        /**
         * Only a non-empty code with validation requested gives true: for example, "12" gives true
         * but "" gives false.
         */
        val showError = (codeEmpty == false) && validationRequested
    }

    private val _state = MutableStateFlow(SignupVerificationCodeValidationState())
    val state: StateFlow<SignupVerificationCodeValidationState> = _state.asStateFlow()

    fun updateCode(value: String) {
        _state.update { it.copy(code = value) }
    }

    /**
     * Only resets the flag and keeps the stored code, which turns showError false.
     */
    fun clearCode() {
        _state.update { it.copy(validationRequested = false) }
    }

    fun requestValidation() {
        // Turns a null code into "", so codeEmpty is no longer null after validation is requested.
        updateCode(_state.value.code.orEmpty())
        _state.update { it.copy(validationRequested = true) }
    }
}
