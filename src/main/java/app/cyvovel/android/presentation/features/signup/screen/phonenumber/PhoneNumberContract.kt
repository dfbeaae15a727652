/*
 * Holds the phone-number signup screen's contract: the State that the screen draws, the Events
 * that the screen sends, and the one-shot Effects that come back. State overrides the three
 * PhoneState fields and passes them to the PhoneState constructor. A State can therefore be used
 * wherever only the phone field's part is needed.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber

import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

/**
 * Has no members of its own and only groups the nested types.
 */
interface PhoneNumberContract {

    /** The part of the state that the phone field shows. */
    open class PhoneState(
        open val selectedCountryPrefix: String = "31",
        open val selectedCountryCode: String = "NL",
        open val phoneNumber: String = "",
    )

    /**
     * As a data class, equals and copy cover all eleven constructor properties. The defaults pair
     * region NL with its dialing code 31, the same pairing that DialingCodes gives.
     */
    data class State(
        override val selectedCountryPrefix: String = "31",
        override val selectedCountryCode: String = "NL",
        override val phoneNumber: String = "",
        val countryFilterValue: String? = null,
        val availableCountries: List<Country> = emptyList(),
        val isSelectPrefixPopupShown: Boolean = false,
        val isPrimaryButtonEnabled: Boolean = false,
        val isLoading: Boolean = false,
        val isMessageConsentGranted: Boolean = false,
        val isTextFieldFocused: Boolean = false,
        val isStepSkippable: Boolean = false,
    ) : PhoneState(selectedCountryPrefix, selectedCountryCode, phoneNumber), UiState

    /**
     * Events without data are objects, and events that carry input are data classes.
     */
    sealed class Event : UiEvent {
        object OnEraseNumberButtonClicked : Event()
        object OnMessagesConsentSwitchClicked : Event()
        data class OnCountryFilterEdited(val filterValue: String) : Event()
        data class OnCountrySelected(val selectedCountry: Country) : Event()
        object OnScreenStarted : Event()
        data class OnPhoneEdited(val phoneNumber: String) : Event()
        object OnPrefixClicked : Event()
        object OnPrimaryButtonClicked : Event()
        object OnCountrySelectorCloseButtonClicked : Event()
        object OnSkipButtonClicked : Event()
    }

    /**
     * Each effect is an object with no payload.
     */
    sealed class Effect : UiEffect {
        object NavigateNext : Effect()
        object HideKeyboard : Effect()
        object RequestFocus : Effect()
        /**
         * Kept apart from NavigateNext, so the screen can tell a skipped step from a submitted
         * one.
         */
        object SkipPhoneStep : Effect()
    }
}
