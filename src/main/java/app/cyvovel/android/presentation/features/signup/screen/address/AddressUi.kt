/*
 * Renders the signup address step in Compose as a stateless view: it reads an
 * AddressContract.State and reports user actions as AddressContract.Event values through onEvent,
 * leaving every state change to the caller. addressScreen wraps the form in SignupScaffold, shows
 * a loader while data loads, and overlays a country selector sheet when a state flag asks for one.
 * The form switches between Dutch and foreign address entry by state.addressType. In business mode
 * it adds a company name field, an optional separate invoice address and a switch that ties the
 * invoice address to the personal one. Two public helpers at the end show an autocompleted address
 * summary and check whether an address has a street and house number.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource

import app.cyvovel.android.R
import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.features.welcome.BottomSheet
import app.cyvovel.android.presentation.features.signup.screen.SignupScaffold
import app.cyvovel.android.presentation.features.signup.screen.payment.Switcher
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.common.Loader

/**
 * Written as an extension on ColumnScope so the caller's Column hosts the scaffold, and the
 * selector sheets are placed after it.
 */
@Composable
fun ColumnScope.addressScreen(state: AddressContract.State, onEvent: (AddressContract.Event) -> Unit) {
    // While this screen is composed, the system back press is taken over: it logs the return event
    // and sends GoBack instead of leaving the screen by itself.
    BackHandler {
        tracking.trackEvent(TrackingEvent.paymentSepaAddressReturn)
        onEvent(AddressContract.Event.GoBack)
    }
    // Keyed on Unit, the effect runs once when the screen enters composition, not on each
    // recomposition, so OnScreenStarted is sent again only if the screen leaves and re-enters
    // composition.
    LaunchedEffect(Unit) {
        onEvent(AddressContract.Event.OnScreenStarted)
    }
    // remember keeps one FocusRequester across recompositions; it is handed down to the Dutch
    // personal address field only, not to the invoice or foreign forms.
    val focusRequester = remember { FocusRequester() }
    // Two loading flags are in play: state.loading drives the submit button's loading state, while
    // state.isDataLoading below swaps the whole form for a loader. Submitting logs an analytics
    // event and then sends OnPrimaryButtonClicked.
    SignupScaffold(
        screenTitle = localizedStringById(R.string.signup_address_title),
        isLoadingSubmit = state.loading,
        onSubmitData = {
            tracking.trackEvent(TrackingEvent.myRidesOverviewDetailsCTA)
            onEvent(AddressContract.Event.OnPrimaryButtonClicked)
        },
        content = {
            if (state.isDataLoading) {
                // While data loads, no field is composed, so the form cannot send edit events
                // until isDataLoading turns false. The loader box is at most 300dp high.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 300.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Loader(true, MaterialTheme.colorScheme.primary) { }
                }
            } else {
                addressState(state, onEvent, focusRequester)
            }
        }
    )
    // The personal and invoice selectors differ only in which filter state they read and which
    // filter and selection events they send; both share OnCountrySelectorDismissed. If both flags
    // are true, both sheets are composed.
    if (state.isPersonalCountrySelectorShown) {
        countrySelector(
            state.foreignAddress.personalAddressState.filter.filterValue,
            { onEvent(AddressContract.Event.OnPersonalCountryFilterChanged(it)) },
            state.foreignAddress.personalAddressState.filter.countries,
            { onEvent(AddressContract.Event.OnPersonalCountrySelected(it)) },
            { onEvent(AddressContract.Event.OnCountrySelectorDismissed) }
        )
    }
    if (state.isInvoiceCountrySelectorShown) {
        countrySelector(
            state.foreignAddress.invoiceAddressState.filter.filterValue,
            { onEvent(AddressContract.Event.OnInvoiceCountryFilterChanged(it)) },
            state.foreignAddress.invoiceAddressState.filter.countries,
            { onEvent(AddressContract.Event.OnInvoiceCountrySelected(it)) },
            { onEvent(AddressContract.Event.OnCountrySelectorDismissed) }
        )
    }
}

/**
 * Lays the form out in a fixed order: type tabs, personal title and address, then in business mode
 * the business title, company name, invoice address and the matching switch.
 */
@Composable
private fun addressState(state: AddressContract.State, onEvent: (AddressContract.Event) -> Unit, requester: FocusRequester) {
    addressTypeSelector(state, onEvent)
    Spacer(modifier = Modifier.height(24.dp))

    Text(
        text = localizedStringRes(R.string.signup_address_private_address_title).uppercase(),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Center
    )
    personalAddress(state, requester, onEvent)
    if (state.isBusinessMode) {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = localizedStringRes(R.string.signup_address_business_address_title).uppercase(),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        companyName(state, onEvent)
    }
    // Example: with isBusinessMode true and isInvoiceAddressMatchesPersonal false, the invoice
    // form appears above the switch. Outside business mode both the invoice form and the switch
    // are hidden, whatever the matching flag holds.
    if (!state.isInvoiceAddressMatchesPersonal && state.isBusinessMode) {
        invoiceAddress(state, onEvent)
    }
    if (state.isBusinessMode) {
        Spacer(modifier = Modifier.height(16.dp))
        // The switch only sends OnInvoiceAddressSwitchClicked; the new value of
        // isInvoiceAddressMatchesPersonal comes back through state.
        Switcher(
            text = localizedStringRes(R.string.signup_address_business_switch),
            isChecked = state.isInvoiceAddressMatchesPersonal,
            onSwitcherClicked = { onEvent(AddressContract.Event.OnInvoiceAddressSwitchClicked) }
        )
    }
}

/**
 * Two equal-width tabs, each weighted 1f. The selected type gets black text and a black underline,
 * the other grayLight for both. A tap sends its tab event even when that tab is already selected.
 */
@Composable
private fun addressTypeSelector(
    state: AddressContract.State,
    onEvent: (AddressContract.Event) -> Unit
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        val nlColor =
            if (state.addressType == AddressContract.AddressType.DUTCH) black
            else grayLight
        // Modifier order matters: clickable comes before padding, so the 16dp padding is part of
        // the touch area. drawBehind comes after padding, so drawUnderline sees only the inner
        // content size and must add the padding back itself.
        Text(
            text = localizedStringRes(R.string.signup_address_segment_nl).uppercase(),
            modifier = Modifier.weight(1f).clickable(onClick = {
                onEvent(AddressContract.Event.OnDutchAddressTabSelected)
            }).padding(16.dp).drawBehind {
                drawUnderline(nlColor)
            },
            style = MaterialTheme.typography.labelMedium.copy(color = nlColor, fontSize = 12.sp),
            textAlign = TextAlign.Center,
            )
        val foreignColor =
            if (state.addressType == AddressContract.AddressType.FOREIGN) black
            else grayLight
        Text(
            text = localizedStringRes(R.string.signup_address_segment_foreign).uppercase(),
            modifier = Modifier.weight(1f).clickable(onClick = {
                onEvent(AddressContract.Event.OnForeignAddressTabSelected)
            }).padding(16.dp).drawBehind {
                drawUnderline(foreignColor)
            },
            style = MaterialTheme.typography.labelMedium.copy(color = foreignColor, fontSize = 12.sp),
            textAlign = TextAlign.Center
        )
    }
}

// Line under the tab, reaching out over the tab's 16dp padding on both sides.
private fun DrawScope.drawUnderline(color: Color) {
    // Worked example at density 2 (16dp = 32px) with inner content 100px wide and 40px high: the
    // line runs from x = -32 to x = 132 at y = 72, the padded tab's bottom edge, with an 8px
    // stroke centred on it.
    drawLine(
        color = color,
        start = Offset(0f - 16.dp.toPx(), size.height + 16.dp.toPx()),
        end = Offset(size.width + 16.dp.toPx(), size.height + 16.dp.toPx()),
        strokeWidth = 4.dp.toPx()
    )
}

/**
 * The Dutch form gets the focus requester and the autocomplete error, fetching and retry wiring.
 * The foreign form gets a country selector trigger instead. Both send the edited address as
 * OnPersonalAddressChanged.
 */
@Composable
private fun personalAddress(
    state: AddressContract.State,
    focusRequester: FocusRequester,
    onEvent: (AddressContract.Event) -> Unit
) {
    when (state.addressType) {
        AddressContract.AddressType.DUTCH -> {
            DutchAddressUi(
                error = state.dutchAddress.personalAddressState.error,
                isLoading = state.dutchAddress.personalAddressState.isFetching,
                focusRequester = focusRequester,
                address = state.dutchAddress.personalAddressState.address,
                onAddressChanged = { onEvent(AddressContract.Event.OnPersonalAddressChanged(it)) },
                onSupportClicked = { onEvent(AddressContract.Event.ContactSupport) },
                onRetryClicked = { onEvent(AddressContract.Event.RetryPersonalAddressAutocomplete) }
            )
        }
        AddressContract.AddressType.FOREIGN -> {
            ForeignAddressUi(
                address = state.foreignAddress.personalAddressState.address,
                onAddressChanged = { onEvent(AddressContract.Event.OnPersonalAddressChanged(it)) },
                onCountrySelectorClicked = { onEvent(AddressContract.Event.OnPersonalCountrySelectorClicked) }
            )
        }
    }
}

/**
 * Mirrors personalAddress but reads invoiceAddressState and sends the invoice events, and the
 * Dutch form gets no focus requester here.
 */
@Composable
private fun invoiceAddress(
    state: AddressContract.State,
    onEvent: (AddressContract.Event) -> Unit
) {
    when (state.addressType) {
        AddressContract.AddressType.DUTCH -> {
            DutchAddressUi(
                error = state.dutchAddress.invoiceAddressState.error,
                isLoading = state.dutchAddress.invoiceAddressState.isFetching,
                address = state.dutchAddress.invoiceAddressState.address,
                onAddressChanged = { onEvent(AddressContract.Event.OnInvoiceAddressChanged(it)) },
                onSupportClicked = { onEvent(AddressContract.Event.ContactSupport) },
                onRetryClicked = { onEvent(AddressContract.Event.RetryInvoiceAddressAutocomplete) }
            )
        }
        AddressContract.AddressType.FOREIGN -> {
            ForeignAddressUi(
                address = state.foreignAddress.invoiceAddressState.address,
                onAddressChanged = { onEvent(AddressContract.Event.OnInvoiceAddressChanged(it)) },
                onCountrySelectorClicked = { onEvent(AddressContract.Event.OnInvoiceCountrySelectorClicked) }
            )
        }
    }
}

/**
 * The company name is stored on the invoice address of the active type, and the field is shown in
 * business mode even when the invoice address matches the personal one.
 */
@Composable
private fun companyName(state: AddressContract.State, onEvent: (AddressContract.Event) -> Unit) {
    val focusManager = LocalFocusManager.current
    // Both this value and the branches in onValueChange pick the same invoice address, taken from
    // the state captured at this composition.
    val address = when (state.addressType) {
        AddressContract.AddressType.DUTCH -> state.dutchAddress.invoiceAddressState.address
        AddressContract.AddressType.FOREIGN -> state.foreignAddress.invoiceAddressState.address
    }
    // Example: a Dutch invoice address with companyName null shows an empty field through
    // orEmpty(). Typing "A" sends OnInvoiceAddressChanged with a copy whose companyName is "A" and
    // whose other fields are unchanged.
    CheckTextField(
        value = address.companyName.orEmpty(),
        onValueChange = { newValue ->
            when (state.addressType) {
                AddressContract.AddressType.DUTCH -> onEvent(
                    AddressContract.Event.OnInvoiceAddressChanged(
                        state.dutchAddress.invoiceAddressState.address.copy(companyName = newValue)
                    )
                )
                AddressContract.AddressType.FOREIGN -> onEvent(
                    AddressContract.Event.OnInvoiceAddressChanged(
                        state.foreignAddress.invoiceAddressState.address.copy(companyName = newValue)
                    )
                )
            }
        },
        modifier = Modifier.fillMaxWidth(),
        placeholder = localizedStringRes(R.string.signup_payment_invoice_company_placeholder),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
    )
}

/**
 * Shows a summary card at most 62dp high on a grayLight background. The street line appears only
 * when street is non-null; the city line is always shown, followed by the localized text from
 * signup_payment_sepa_address_nl.
 */
@Composable
fun autocompletedAddress(address: UserAddress) {
    Column(
        modifier = Modifier
            .heightIn(max = 62.dp)
            .background(grayLight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        if (address.street != null) {
            Text(
                text = address.street + " " + address.housenumber,
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 2.dp),
                fontWeight = FontWeight.Bold,
                style = CheckTypography.subtitleText
            )
        }
        Text(
            text = address.city + ", " + localizedStringById(R.string.signup_payment_sepa_address_nl),
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            style = CheckTypography.bodyText
        )
    }
}

/**
 * Stateless: the filter text and the country list come from the caller, and the list is shown as
 * given, since no filtering happens in this code. Typing reaches the caller only through
 * onFilterChanged.
 */
@Composable
fun countrySelector(
    filterValue: String,
    onFilterChanged: (String) -> Unit,
    countries: List<Country>,
    onCountryClicked: (Country) -> Unit,
    onCloseClicked: () -> Unit
) {
    // onDismiss does nothing, so a sheet dismissal sends no event. Closing goes through the
    // close icon's onCloseClicked, which sends OnCountrySelectorDismissed.
    BottomSheet(
        modifier = Modifier.height(300.dp),
        true,
        onDismiss = { }
    ) {
        // Stacks the search row, a 16dp gap and the country list from top to bottom inside the
        // 300dp sheet.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            countrySearchFilter(
                value = filterValue,
                onFilterChanged = onFilterChanged,
                onCloseClicked = onCloseClicked
            )
            Spacer(modifier = Modifier.height(16.dp))
            countriesList(countries, onCountryClicked)

        }
    }
}

@Composable
private fun countriesList(countries: List<Country>, onCountryClicked: (Country) -> Unit) {
    // Each country becomes its own lazy item with no key, so items are identified by their
    // position in the list. The list has a fixed height of 300dp.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().height(300.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        countries.forEach { countryInfo ->
            item {
                countrySelectionItem(countryInfo, onCountryClicked)
            }
        }
    }
}

/**
 * The row fills the width and padding comes after clickable, so the whole 8dp vertical band is
 * tappable. A tap sends back the same Country instance that was passed in.
 */
@Composable
private fun countrySelectionItem(countryInfo: Country, onCountryClicked: (Country) -> Unit) {
    Text(
        text = countryInfo.name,
        modifier = Modifier.fillMaxWidth().clickable(onClick = {
            onCountryClicked(countryInfo)
        }).padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun countrySearchFilter(
    value: String,
    onFilterChanged: (String) -> Unit,
    onCloseClicked: () -> Unit
) {
    // A 32dp spacer comes first, the text field takes the remaining width through weight(1f), and
    // the close button sits at the end.
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.Transparent, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp)),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.size(32.dp))
        // The field shows the filter hint as supporting text rather than as a placeholder. Its
        // unfocused indicator is transparent and its content padding is zero.
        CheckTextField(
            value = value,
            onValueChange = onFilterChanged,
            modifier = Modifier.weight(1f),
            supportingText = localizedStringById(R.string.signup_address_filter_hint),
            unfocusedIndicatorColor = Color.Transparent,
            contentPadding = PaddingValues(0.dp)
        )
        // Here padding comes before clickable, so the 12dp padding lies outside the touch target
        // and only the icon area reacts to taps.
        Box(
            modifier = Modifier
                .padding(12.dp)
                .clickable(onClick = onCloseClicked),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null
            )
        }
    }
}

/**
 * True only when both street and housenumber contain a non-whitespace character; no other field is
 * checked. Example: street "Main" with housenumber " " gives false, and a null street also gives
 * false.
 */
fun isAddressComplete(address: UserAddress) =
    !address.street.isNullOrBlank() && !address.housenumber.isNullOrBlank()
