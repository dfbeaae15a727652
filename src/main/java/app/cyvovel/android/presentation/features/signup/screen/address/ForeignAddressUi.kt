/*
 * Renders the foreign-address form as stateless fields for country, postcode, house details,
 * street and city, all driven by one UserAddress. Each text edit passes onAddressChanged a copy of
 * that address with one field replaced, so the caller must store it and pass it back for the typed
 * text to appear. The country field is read-only and only opens the selector through
 * onCountrySelectorClicked. Tapping it, or focusing the postcode, street or city field, also sends
 * a tracking event.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckTextField

@Composable
fun ForeignAddressUi(
    address: UserAddress,
    onAddressChanged: (UserAddress) -> Unit,
    onCountrySelectorClicked: () -> Unit,
) {
    // Every field's Next keyboard action moves focus down through this manager, so Next steps
    // through the fields in the order they are laid out here.
    val focusManager = LocalFocusManager.current

    // The country is not typed in; tapping the field opens the country selector.
    CheckTextField(
        value = address.country.orEmpty(),
        onValueChange = { /*noinspection EmptyMethod*/ },
        modifier = Modifier
            .fillMaxWidth()
            .focusable(false)
            .clickable(onClick = {
                onCountrySelectorClicked()
                getTracking().trackEvent(TrackingEvent.paymentSepaAddressCountryInt)
            }),
        supportingText = localizedStringRes(
            R.string.signup_payment_sepa_address_country_placeholder,
        ),
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
        trailingIcon = {},
    )

    // For example, typing "1012" reports address.copy(zipCode = "1012") with every other field
    // unchanged. The Characters capitalisation only asks the keyboard for upper case and does not
    // change the stored text.
    CheckTextField(
        value = address.zipCode.orEmpty(),
        onValueChange = { onAddressChanged(address.copy(zipCode = it)) },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                // onFocusChanged also runs when focus is lost, so this check sends the event only
                // when the field gains focus. Each return to the field sends it again.
                if (it.isFocused) {
                    getTracking().trackEvent(TrackingEvent.paymentSepaAddressPostcodeInt)
                }
            },
        supportingText = localizedStringRes(
            R.string.signup_payment_sepa_address_zipcode_placeholder,
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
    )

    // House gets the same address and callback, so its edits use the same copy-and-report path as
    // the fields here.
    House(
        address,
        onAddressChanged,
    )

    CheckTextField(
        value = address.street.orEmpty(),
        onValueChange = { onAddressChanged(address.copy(street = it)) },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                if (it.isFocused) {
                    getTracking().trackEvent(TrackingEvent.paymentSepaAddressStreetInt)
                }
            },
        supportingText = localizedStringRes(
            R.string.signup_payment_sepa_address_street_placeholder,
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
    )

    CheckTextField(
        value = address.city.orEmpty(),
        onValueChange = { onAddressChanged(address.copy(city = it)) },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                if (it.isFocused) {
                    getTracking().trackEvent(TrackingEvent.paymentSepaAddressHousenumberInt)
                }
            },
        supportingText = localizedStringRes(
            R.string.signup_payment_sepa_address_city_placeholder,
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
    )
}

@Preview
@Composable
fun SignupBusinessAddressPreview() {
    CheckDefaultTheme {

    }
}
