/*
 * Renders the signup phone-number step as stateless Compose UI. Every composable reads a
 * PhoneNumberContract state and reports user actions only as PhoneNumberContract events passed to
 * onEvent, so anything that changes on screen comes back as new state from whoever handles those
 * events. PhoneNumberUi places the prefix and number fields, an optional skip link and the primary
 * button inside SignupLayout. It adds the country selector sheet while the state flags it as
 * shown. The selector pairs a filter field with a scrolling list of countries, each labelled with
 * a flag built from its two-letter code.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.features.welcome.BottomSheet
import app.cyvovel.android.presentation.features.signup.screen.SignupLayout
import app.cyvovel.android.presentation.features.signup.screen.SignupPrimaryButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckTextField

@Composable
internal fun PhoneNumberUi(
    focusRequester: FocusRequester,
    state: PhoneNumberContract.State,
    onEvent: (PhoneNumberContract.Event) -> Unit
) {
    // Keyed on Unit, this effect runs once when PhoneNumberUi enters composition and not on each
    // recomposition, so OnScreenStarted is sent once each time the screen appears.
    LaunchedEffect(Unit) { onEvent(PhoneNumberContract.Event.OnScreenStarted) }

    Column {
        SignupLayout(
            title = localizedStringRes(R.string.signup_phone_number_title),
            content = {
                Text(localizedStringRes(R.string.signup_phone_number_description))

                Spacer(Modifier.height(16.dp))

                PhoneEnter(
                    modifier = Modifier,
                    state = state,
                    focusRequester = focusRequester,
                    onEvent = onEvent
                )
            },
            bottom = {
                Box(Modifier.fillMaxSize()) {

                    // The skip link exists only while the state allows skipping, so a hidden step
                    // cannot raise OnSkipButtonClicked.
                    if (state.isStepSkippable) {
                        Text(
                            localizedStringById(R.string.signup_phone_number_skip),
                            Modifier
                                .padding(32.dp)
                                .clickable {
                                    onEvent(PhoneNumberContract.Event.OnSkipButtonClicked)
                                },
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }

                    SignupPrimaryButton(
                        isPrimaryButtonEnabled = state.isPrimaryButtonEnabled,
                        isLoading = state.isLoading,
                        onClick = { onEvent(PhoneNumberContract.Event.OnPrimaryButtonClicked) }
                    )
                }
            }
        )
    }

    // Because it is composed after the Column, the selector draws above the form. It exists only
    // while isSelectPrefixPopupShown is true, and CountrySelector passes the same flag on as
    // visible.
    if (state.isSelectPrefixPopupShown) {
        CountrySelector(state, onEvent)
    }
}

@Composable
fun PhoneEnter(
    modifier: Modifier = Modifier,
    state: PhoneNumberContract.PhoneState,
    focusRequester: FocusRequester,
    onEvent: (PhoneNumberContract.Event) -> Unit,
) {
    // PhoneEnter takes a PhoneState, yet PhoneNumberUi hands it the full State, which compiles
    // only because State is a PhoneState.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start
    ) {
        // The prefix field is display-only: onValueChange drops any input, and the value is
        // rebuilt from state on each recomposition. For example, code "PL" with prefix "48" shows
        // the Polish flag followed by " +48". A tap sends OnPrefixClicked instead.
        CheckTextField(
            value = "${state.selectedCountryCode.toFlagEmoji()} +${state.selectedCountryPrefix}",
            enabled = true,
            onValueChange = {},
            modifier = Modifier
                .width(75.dp)
                .focusRequester(focusRequester)
                .clickable {
                    onEvent(PhoneNumberContract.Event.OnPrefixClicked)
                },
            contentPadding = PaddingValues(0.dp)
        )
        Spacer(Modifier.width(8.dp))
        // Each keystroke sends the whole new text as OnPhoneEdited. The field shows only
        // state.phoneNumber, so typed input appears only once the handler writes it back into
        // state.
        CheckTextField(
            value = state.phoneNumber,
            onValueChange = { onEvent(PhoneNumberContract.Event.OnPhoneEdited(it)) },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            unfocusedIndicatorColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            label = localizedStringById(R.string.phone_verification_number_label),
            contentPadding = PaddingValues(0.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
    }
}

@Composable
fun CountrySelector(
    state: PhoneNumberContract.State,
    onEvent: (PhoneNumberContract.Event) -> Unit,
) {
    // onDismiss does nothing, so the sheet leaves the screen only when the state's
    // isSelectPrefixPopupShown flag turns false, for instance through the events raised by the
    // close icon or a country tap.
    BottomSheet(
        onDismiss = {},
        visible = state.isSelectPrefixPopupShown,
        modifier = Modifier
            .height(300.dp)
            .clickable {},
    ) {
        Column {
            // A null filter value is shown as empty text, so the field always gets a string.
            CountrySearchFilter(
                countryFilterValue = state.countryFilterValue.orEmpty(),
                onCountryFilterEdited = { onEvent(PhoneNumberContract.Event.OnCountryFilterEdited(it)) },
                onCountrySelectorCloseButtonClicked = {
                    onEvent(PhoneNumberContract.Event.OnCountrySelectorCloseButtonClicked)
                }
            )

            Spacer(Modifier.height(16.dp))

            CountriesList(state.availableCountries) {
                onEvent(PhoneNumberContract.Event.OnCountrySelected(it))
            }
        }
    }
}

@Composable
fun CountriesList(
    availableCountries: List<Country>,
    onCountrySelected: (Country) -> Unit
) {
    LazyColumn(
        Modifier.fillMaxWidth().height(300.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each country becomes one lazy item, in list order. No keys are given, so items are
        // tracked by position, and an empty list renders an empty column.
        availableCountries.forEach { country ->
            item { country.CountrySelectionItem { onCountrySelected(country) } }
        }
    }
}

@Composable
fun CountrySearchFilter(
    countryFilterValue: String,
    onCountryFilterEdited: (String) -> Unit,
    onCountrySelectorCloseButtonClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(Modifier.width(32.dp))
        CheckTextField(
            value = countryFilterValue,
            onValueChange = { onCountryFilterEdited(it) },
            modifier = Modifier.weight(1f),
            unfocusedIndicatorColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            contentPadding = PaddingValues(0.dp),
            label = localizedStringById(R.string.phone_verification_country_filter),
        )
        Box(
            modifier = Modifier.padding(12.dp).clickable { onCountrySelectorCloseButtonClicked() },
            contentAlignment = Alignment.Center,
        ) {
            // With a null contentDescription, accessibility services have no label to read for the
            // close icon.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null
            )
        }
    }
}

@Composable
private fun Country.CountrySelectionItem(onClick: () -> Unit) {
    // For Country("UA", "Ukraine", "380") this reads as the Ukrainian flag, then " Ukraine
    // (+380)". Because clickable comes before padding, the vertical padding also takes taps.
    Text(
        text = "${countryCode.toFlagEmoji()} $name (+$prefix)",
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Start,
    )
}

/**
 * Turns a two-letter country code into its flag emoji built from regional indicator symbols.
 * Anything else is returned unchanged.
 */
private fun String.toFlagEmoji(): String {
    if (length != 2) return this
    // A capital letter maps into the regional indicator range by its offset from 'A'. For example,
    // 'U' (0x55) gives 0x55 − 0x41 + 0x1F1E6 = 0x1F1FA. These are supplementary code points, so
    // Character.toChars yields two UTF-16 chars for each.
    val firstIndicator = Character.codePointAt(this, 0) - 'A'.code + 0x1F1E6
    val secondIndicator = Character.codePointAt(this, 1) - 'A'.code + 0x1F1E6
    // A two-character string containing a non-letter is returned as it is, and the indicator
    // values computed above go unused.
    if (!this[0].isLetter() || !this[1].isLetter()) return this
    return String(Character.toChars(firstIndicator)) + String(Character.toChars(secondIndicator))
}

@Preview
@Composable
fun CountrySelectionItemPreview() = CheckDefaultTheme {
    Column(Modifier.height(300.dp)) {
        // Three sample countries preview flag rendering for different codes and prefix lengths.
        Country(countryCode = "UA", name = "Ukraine", prefix = "380").CountrySelectionItem {}
        Country(countryCode = "PL", name = "Poland", prefix = "48").CountrySelectionItem {}
        Country(countryCode = "DE", name = "Germany", prefix = "49").CountrySelectionItem {}
    }
}

@Preview
@Composable
fun CountrySelectorPreview() = CheckDefaultTheme {
    Column(Modifier.height(300.dp).background(Color.White)) {
        CountrySearchFilter("", {}, {})
        // Ten identical entries overflow the 300 dp height, so the preview shows the list
        // scrolling under the filter row.
        CountriesList(List(10) { Country(countryCode = "UA", name = "Ukraine", prefix = "380") }) {}
    }
}

@Preview
@Composable
fun CheckPreferenceUIPreview() = CheckDefaultTheme {
    Column {
        val focusRequester = remember { FocusRequester() }
        // A default PhoneState previews the prefix and number fields with no handler attached.
        PhoneEnter(
            state = PhoneNumberContract.PhoneState(),
            focusRequester = focusRequester,
            onEvent = {})
    }
}
