/*
 * Runs the phone-number step of sign-up. handleEvent sends each UI event to a change of the
 * immutable State through reduceState copies, or to a one-shot Effect for navigation, focus or
 * skipping. The country-prefix popup is filled from countriesProvider: with the full list when it
 * opens, and with a filtered list as the filter text changes. On submit, the prefix and number are
 * joined and saved, with the consent flag, through userPreferenceHelper before NavigateNext is
 * sent.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber

import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import kotlinx.coroutines.delay

class PhoneNumberViewModel(
	private val countriesProvider: CountriesProvider,
	private val userPreferenceHelper: UserPreferenceHelper,
	private val userRepository: UserRepository
) : BaseViewModel<PhoneNumberContract.Event, PhoneNumberContract.State, PhoneNumberContract.Effect>() {
	
	// Переопределяем метод создания начального состояния
	override fun createInitialState(): PhoneNumberContract.State =
		PhoneNumberContract.State(
			selectedCountryCode = "NL",
			selectedCountryPrefix = "31",
			availableCountries = emptyList()
		)
	
	// Метод для обработки событий UI
	override fun handleEvent(event: PhoneNumberContract.Event) {
		when (event) {
			is PhoneNumberContract.Event.OnEraseNumberButtonClicked -> {
				// Clearing the number also disables the primary button, which keeps the same rule
				// as the OnPhoneEdited branch.
				reduceState { copy(phoneNumber = "", isPrimaryButtonEnabled = false) }
			}
			
			is PhoneNumberContract.Event.OnMessagesConsentSwitchClicked -> {
				onMessagesConsentSwitchClicked()
			}
			
			is PhoneNumberContract.Event.OnCountryFilterEdited -> {
				onCountryFilterEdited(event)
			}
			
			is PhoneNumberContract.Event.OnCountrySelected -> {
				onCountrySelected(event)
			}
			
			is PhoneNumberContract.Event.OnScreenStarted -> {
				onScreenStarted()
			}
			
			is PhoneNumberContract.Event.OnPhoneEdited -> {
				// The button is enabled only if the text has a non-whitespace character, so "  "
				// leaves it disabled.
				reduceState { copy(phoneNumber = event.phoneNumber, isPrimaryButtonEnabled = event.phoneNumber.isNotBlank()) }
			}
			
			is PhoneNumberContract.Event.OnPrefixClicked -> {
				onPrefixClicked()
			}
			
			is PhoneNumberContract.Event.OnPrimaryButtonClicked -> {
				onPrimaryButtonClicked()
			}
			
			is PhoneNumberContract.Event.OnCountrySelectorCloseButtonClicked -> {
				reduceState { copy(isSelectPrefixPopupShown = false) }
			}
			
			is PhoneNumberContract.Event.OnSkipButtonClicked -> {
				sendEffect { PhoneNumberContract.Effect.SkipPhoneStep }
			}
		}
	}
	
	private fun onCountryFilterEdited(event: PhoneNumberContract.Event.OnCountryFilterEdited) {
		reduceState {
			copy(
				countryFilterValue = event.filterValue,
				availableCountries = countriesProvider.getCountries(event.filterValue),
			)
		}
	}
	
	private fun onCountrySelected(event: PhoneNumberContract.Event.OnCountrySelected) {
		reduceState {
			copy(
				selectedCountryCode = event.selectedCountry.countryCode,
				selectedCountryPrefix = event.selectedCountry.prefix,
				isSelectPrefixPopupShown = false
			)
		}
	}
	
	private fun onMessagesConsentSwitchClicked() {
		reduceState {
			copy(
				isMessageConsentGranted = !currentState.isMessageConsentGranted
			)
		}
		
	}
	
	private fun onPrefixClicked() {
		reduceState {
			copy(
				isSelectPrefixPopupShown = true,
				countryFilterValue = "",
				availableCountries = countriesProvider.getCountries()
			)
		}
	}
	
	private fun onPrimaryButtonClicked() {
		launchLoading {
			reduceState {
				copy(
					isLoading = true
				)
			}
			// Saved as "+prefix number", so prefix 31 and 612345678 give "+31 612345678".
			userPreferenceHelper.setUserPhone("+${currentState.selectedCountryPrefix} ${currentState.phoneNumber}")
			userPreferenceHelper.setMarketingConsent(currentState.isMessageConsentGranted)
			// Waits 500 ms with isLoading still true before navigating.
			delay(500)
			
			sendEffect { PhoneNumberContract.Effect.NavigateNext }
			// isLoading is cleared only after NavigateNext has been sent.
			reduceState {
				copy(
					isLoading = false
				)
			}
		}
	}
	
	private fun onScreenStarted() {
		launchLoading {
			try {
				reduceState {
					copy(isTextFieldFocused = true)
				}
				// The focus flag is set in state before the RequestFocus effect is sent; any
				// exception is only printed.
				sendEffect { PhoneNumberContract.Effect.RequestFocus }
			} catch (exception: Exception) {
				exception.printStackTrace()
			}
		}
		
	}
}
