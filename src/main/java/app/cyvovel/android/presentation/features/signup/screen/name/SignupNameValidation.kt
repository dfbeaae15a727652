/*
 * Holds signup first and last name input in a state flow and derives validity; the form counts as
 * valid only after validation is requested and both names are non-empty.
 */
package app.cyvovel.android.presentation.features.signup.screen.name

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignupNameValidation {

    data class SignupNameValidationState(
        val firstName: String? = null,
        val lastName: String? = null,
        val validationRequested: Boolean = false
    ) {
        /**
         * Stays null while the name was never set, so an untouched field is not flagged as empty.
         */
        val firstNameEmpty = firstName?.isEmpty()
        val lastNameEmpty = lastName?.isEmpty()
        /**
         * Comparing with false rejects null too: firstName "Ana" with lastName null gives false.
         */
        val valid = firstNameEmpty == false &&
                lastNameEmpty == false &&
                validationRequested
    }

    private val mutableState = MutableStateFlow(SignupNameValidationState())
    val state = mutableState.asStateFlow()

    fun updateFirstName(value: String) {
        mutableState.update { it.copy(firstName = value) }
    }

    fun updateLastName(value: String) {
        mutableState.update { it.copy(lastName = value) }
    }

    fun resetValidation() {
        mutableState.update { it.copy(validationRequested = false) }
    }

    fun requestValidation() {
        // Unset names become empty so they are reported as missing.
        updateFirstName(mutableState.value.firstName.orEmpty())
        updateLastName(mutableState.value.lastName.orEmpty())
        // Set after both names are non-null, so valid depends only on emptiness.
        mutableState.update { it.copy(validationRequested = true) }
    }
}
