/*
 * Renders the Dutch address step of signup: a postcode field, a row with house number and addition
 * fields, and a status area underneath. Each edit produces a copy of the caller's UserAddress
 * through onAddressChanged, so the caller owns the address state and must pass the new value back
 * for the fields to change. The status area shows a loader, a tappable error row that calls either
 * the support or the retry callback, or the autocompleted address. Focusing a field fires a
 * tracking event, and the keyboard's Next action moves focus through the fields in order.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.redLight

/**
 * Shows the status area in a fixed priority: loading first, then the error, then the completed
 * address. With isLoading true and CONNECTIVITY_ISSUE set, only the loader appears. When nothing
 * applies, only the three fields are shown.
 */
@Composable
fun DutchAddressUi(
    error: AddressContract.AutocompleteError?,
    isLoading: Boolean,
    focusRequester: FocusRequester? = null,
    address: UserAddress,
    onAddressChanged: (UserAddress) -> Unit,
    onSupportClicked: () -> Unit,
    onRetryClicked: () -> Unit
) {
    // Next on the keyboard moves focus from the postcode down to the house number and then across to
    // the addition.
    val focusManager = LocalFocusManager.current
    // Focus tracking only applies when no external focus requester is given
    val modifier = if (focusRequester != null) {
        // The requester branch also leaves out fillMaxWidth, so the postcode field's width is not
        // forced here in that case.
        Modifier
            .focusRequester(focusRequester)
    } else {
        Modifier
            .fillMaxWidth()
            .onFocusChanged {
                if (it.isFocused) {
                    // Fires on each gain of focus, not once per screen, because onFocusChanged
                    // runs every time the focus state changes.
                    tracking.trackEvent(TrackingEvent.paymentSepaAddressPostcodeInt)
                }
            }
    }

    // A null zipCode shows as an empty field through orEmpty. Capitalizing characters suits the
    // letters of a Dutch postcode such as 1111 AA.
    CheckTextField(
        value = address.zipCode.orEmpty(),
        onValueChange = {
            onAddressChanged(address.copy(zipCode = it))
        },
        modifier = modifier,
        supportingText = localizedStringRes(resId = R.string.signup_payment_sepa_address_zipcode_placeholder),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        ),
    )

    // The house number and addition share the address and callback, so every field edits the same
    // UserAddress object.
    House(address = address, onAddressChanged = onAddressChanged)

    // Keeps a 16dp gap between the input fields and whichever status view follows.
    Spacer(modifier = Modifier.height(16.dp))

    when {
        // This branch comes before the error check, so a loading state hides any error that is
        // still set.
        isLoading -> LoadingState()
        error != null -> {
            // Maps each error value to its own message and action: a failed search leads to
            // support, and a connectivity problem leads to a retry.
            when (error) {
                AddressContract.AutocompleteError.SEARCH_FAILED -> {
                    ErrorState(
                        title = localizedStringById(R.string.signup_address_error_input),
                        buttonText = localizedStringById(R.string.signup_address_support_btn),
                        onClick = onSupportClicked,
                        iconRes = R.drawable.ic_navigate_right
                    )
                }

                AddressContract.AutocompleteError.CONNECTIVITY_ISSUE -> {
                    ErrorState(
                        title = localizedStringById(R.string.signup_address_error_connectivity),
                        buttonText = localizedStringById(R.string.signup_address_retry_btn),
                        onClick = onRetryClicked,
                        iconRes = R.drawable.ic_navigate_right
                    )
                }
            }
        }

        // Reached only when there is no loading and no error. What gets shown depends on
        // isAddressComplete and autocompletedAddress.
        isAddressComplete(address) -> autocompletedAddress(address = address)
    }
}

/**
 * Lays out the house number and addition side by side, each with weight 1f, so they split the row
 * width evenly with a 16dp gap between them.
 */
@Composable
fun House(
    address: UserAddress,
    onAddressChanged: (UserAddress) -> Unit
) {
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The Number keyboard type only limits the on-screen keyboard. Pasted or typed text still
        // goes to onAddressChanged unchanged.
        CheckTextField(
            value = address.housenumber.orEmpty(),
            onValueChange = {
                onAddressChanged(address.copy(housenumber = it))
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    // Tracks only a gain of focus. Losing focus sends nothing.
                    if (it.isFocused) {
                        tracking.trackEvent(TrackingEvent.paymentSepaAddressHousenumberInt)
                    }
                },
            supportingText = localizedStringRes(resId = R.string.signup_payment_sepa_address_housenumber_placeholder),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Next) }
            ),
        )

        // A null addition is shown as an empty field. The value is free text, so it uses the text
        // keyboard.
        CheckTextField(
            value = address.addition.orEmpty(),
            onValueChange = {
                onAddressChanged(address.copy(addition = it))
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    if (it.isFocused) {
                        tracking.trackEvent(TrackingEvent.paymentSepaAddressStreetInt)
                    }
                },
            supportingText = localizedStringRes(resId = R.string.signup_payment_sepa_address_addition_placeholder),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),
        )
    }
}

/**
 * The whole row is one tap target. The title takes the remaining width, which pushes the button
 * text and icon to the end.
 */
@Composable
internal fun ErrorState(
    title: String,
    buttonText: String,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 62.dp)
            .background(grayLight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clickable comes before padding in this chain, so the tap area and ripple include the
        // 16dp side padding.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .defaultMinSize(minHeight = 62.dp)
                .background(grayLight)
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp)
        ) {
            // weight(1f) lets a long title wrap inside its own space, so the button text and icon
            // are not pushed off the row.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = redLight,
                style = CheckTypography.bodyText
            )

            Text(
                text = buttonText,
                color = redLight,
                style = CheckTypography.bodyText
            )

            // The icon has no content description, so accessibility services read only the two
            // texts.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = redLight
            )
        }
    }
}

/**
 * Uses the same minimum height of 62dp and the same gray background as ErrorState, so the status
 * area keeps its size when it switches between loading and an error.
 */
@Composable
private fun LoadingState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 62.dp)
            .background(grayLight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // loading is always true here. Whether to show this view at all is decided by
        // DutchAddressUi, and the content lambda is empty because nothing sits beneath the loader.
        Loader(
            loading = true,
            color = MaterialTheme.colorScheme.primary
        ) {}
    }
}

/**
 * Shows the plain form with only a house number filled in and no status view, unless
 * isAddressComplete accepts that address.
 */
@Preview
@Composable
fun DutchAddressPreview() {
    CheckDefaultTheme {
        DutchAddressUi(
            error = null,
            focusRequester = null,
            isLoading = false,
            address = UserAddress(housenumber = "1"),
            onAddressChanged = {},
            onSupportClicked = {},
            onRetryClicked = {}
        )
    }
}

/**
 * Fills every address field, so this preview reaches the autocompleted branch whenever
 * isAddressComplete accepts the address.
 */
@Preview
@Composable
fun SignupPersonalAddressPreview() {
    CheckDefaultTheme {
        DutchAddressUi(
            error = null,
            focusRequester = null,
            isLoading = false,
            address = UserAddress(
                street = "Hogeweg",
                countryIsoCode = "NL",
                housenumber = "1",
                addition = "1",
                zipCode = "1111 AA",
                city = "Lisse"
            ),
            onAddressChanged = {},
            onSupportClicked = {},
            onRetryClicked = {}
        )
    }
}

/**
 * Shows the search failure row, whose tap goes to onSupportClicked.
 */
@Preview
@Composable
fun InputErrorPreview() {
    CheckDefaultTheme {
        DutchAddressUi(
            error = AddressContract.AutocompleteError.SEARCH_FAILED,
            focusRequester = null,
            isLoading = false,
            address = UserAddress(housenumber = "0"),
            onAddressChanged = {},
            onSupportClicked = {},
            onRetryClicked = {}
        )
    }
}

/**
 * Shows the connectivity row. The German country code does not affect which branch runs, because
 * the error is checked before the address.
 */
@Preview
@Composable
fun ConnectivityErrorPreview() {
    CheckDefaultTheme {
        DutchAddressUi(
            error = AddressContract.AutocompleteError.CONNECTIVITY_ISSUE,
            focusRequester = null,
            isLoading = false,
            address = UserAddress(countryIsoCode = "DE"),
            onAddressChanged = {},
            onSupportClicked = {},
            onRetryClicked = {}
        )
    }
}
