/*
 * Keeps a card-number field's text and a validation flag in a StateFlow and exposes a read-only
 * view of it. Callers push typed text through updateNumber, call requestValidation to turn the
 * flag on, and call resetValidation to clear it.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.ns

import androidx.core.text.isDigitsOnly

import app.cyvovel.android.presentation.common.ext.insertEveryNth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignupNSCardNumberValidation {

    private val separator = ' '
    private val mutableState = MutableStateFlow(SignupNSCardNumberValidationState())

    val state: StateFlow<SignupNSCardNumberValidationState> = mutableState.asStateFlow()

    data class SignupNSCardNumberValidationState(
        val number: String? = null,
        val validationRequested: Boolean = false
    ) {
        // These values are built when each state is created, and copy makes a new state, so they
        // always match number; while number is null they stay null, so isValid is false.
        val isEmpty = number?.isEmpty()
        val isDigitsOnly = numberWithoutSpaces()?.isDigitsOnly()
        val isValid = isEmpty == false && validationRequested && isDigitsOnly == true

        // Only spaces are removed, so "12 ab" becomes "12ab" and still fails the digits check.
        fun numberWithoutSpaces(): String? = this.number?.replace(" ", "")
    }

    fun updateNumber(value: String) {
        mutableState.update { it.copy(number = value.insertEveryNth(separator, 4)) }
    }

    fun resetValidation() {
        mutableState.update { it.copy(validationRequested = false) }
    }

    // Re-formats the current number before flagging it for validation
    fun requestValidation() {
        updateNumber(mutableState.value.number.orEmpty())
        mutableState.update { it.copy(validationRequested = true) }
    }
}
