/*
 * Keeps a promo code and a validation-request flag in a StateFlow that observers read through
 * state. updateCode stores the code uppercased, requestValidation sets the flag, and clearCode
 * resets only the flag.
 */
package app.cyvovel.android.presentation.features.signup.screen.promo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignupPromoValidation {
    private val mutableState = MutableStateFlow(SignupPromoValidationState())
    val state = mutableState.asStateFlow()

    fun updateCode(value: String) {
        mutableState.update {
            it.copy(code = value.uppercase())
        }
    }

    fun clearCode() {
        mutableState.update {
            it.copy(validationRequested = false)
        }
    }

    fun requestValidation() {
        // A code that was never set becomes an empty string, so codeEmpty is then true rather than
        // null.
        val code = mutableState.value.code.orEmpty()
        updateCode(code)

        mutableState.update {
            it.copy(validationRequested = true)
        }
    }

    data class SignupPromoValidationState(
        val code: String? = null,
        val validationRequested: Boolean = false
    ) {
        private val codeEmpty = code?.isEmpty()

        /**
         * For example, updateCode("ab") followed by requestValidation passes with code "AB";
         * calling clearCode afterwards makes it false again.
         */
        val isValidationPassed = (codeEmpty == false && validationRequested)
    }
}
