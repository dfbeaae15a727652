/*
 * Stores the supported countries in UI state and, if no phone number country is set yet, defaults
 * it to the device locale when its country is in the list.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.SupportedCountry
import java.util.Locale
import kotlinx.coroutines.flow.updateAndGet

@Suppress("FunctionName")
private class SupportedCountriesHandler(
  private val model: SignupScreenViewModel
) : (List<SupportedCountry>) -> Unit {
  override fun invoke(supportedCountries: List<SupportedCountry>) {
    val sortedCountries = mutableListOf<SupportedCountry>()
    sortedCountries.addAll(supportedCountries)

    val deviceCountry = sortedCountries.find {
      // Codes are compared ignoring case, so "nl" matches country "NL"; a null device country
      // matches nothing.
      it.code.equals(model.mutableUiState.value.registrationInfo.deviceCountry?.country, true)
    }

    // Fall back to the Netherlands when the device country is not supported
    val countryLocale = if (deviceCountry != null) {
      model.mutableUiState.value.registrationInfo.deviceCountry
    } else Locale("nl", "NL")

    // An already chosen phone country is kept; only a null one receives the default.
    if (model.mutableUiState.value.registrationInfo.phoneNumberCountry == null)
      model.mutableUiState.updateAndGet {
        it.copy(
          registrationInfo = it.registrationInfo.copy(
            phoneNumberCountry = countryLocale
          )
        )
      }

    model.mutableUiState.updateAndGet {
      it.copy(supportedCountries = sortedCountries)
    }
  }
}
