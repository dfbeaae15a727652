/*
 * Declares the contract for the signup address screen: the UI state, the events the screen sends
 * and the one-off effects it receives back. State keeps two PaymentAddress values, one for each
 * AddressType, and addressType picks which one is active. The Dutch pair starts with Netherlands
 * and NL filled in for both the personal and invoice addresses, while the foreign pair starts
 * empty. Each AddressState holds its own autocomplete progress, autocomplete error and country
 * filter, so the personal and invoice sections keep these apart.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface AddressContract {

    // <editor-fold desc="Autocomplete errors">
    enum class AutocompleteError {
        /**
         * Stored in AddressState.error, where null means the last autocomplete attempt has no
         * error to show.
         */
        SEARCH_FAILED,
        CONNECTIVITY_ISSUE,
    }
    // </editor-fold>

    // <editor-fold desc="State">
    data class State(
        val isDataLoading: Boolean = false,
        val dutchAddress: PaymentAddress = PaymentAddress(
            AddressState(
                address = UserAddress(country = "Netherlands", countryIsoCode = "NL")
            ),
            AddressState(
                address = UserAddress(country = "Netherlands", countryIsoCode = "NL")
            )
        ),
        val foreignAddress: PaymentAddress = PaymentAddress(),
        val addressType: AddressType = AddressType.DUTCH,
        val isBusinessMode: Boolean = false,
        val isInvoiceAddressMatchesPersonal: Boolean = true,
        val loading: Boolean = false,
        val isPersonalCountrySelectorShown: Boolean = false,
        val isInvoiceCountrySelectorShown: Boolean = false,
    ) : UiState

    /**
     * State holds one of these for each AddressType, so entries on the Dutch and foreign tabs are
     * stored apart rather than overwriting each other.
     */
    data class PaymentAddress(
        val personalAddressState: AddressState = AddressState(),
        val invoiceAddressState: AddressState = AddressState()
    )

    /**
     * Pairs the text typed into a country selector with the list of Country entries held for it,
     * and both start empty.
     */
    data class CountriesFilter(
        val filterValue: String = "",
        val countries: List<Country> = emptyList()
    )

    /**
     * Holds one address being edited, with its own fetching flag, its autocomplete error and its
     * country filter.
     */
    data class AddressState(
        val address: UserAddress = UserAddress(),
        val isFetching: Boolean = false,
        val error: AutocompleteError? = null,
        val filter: CountriesFilter = CountriesFilter()
    )
    // </editor-fold>

    // <editor-fold desc="Event">
    sealed class Event : UiEvent {
        object GoBack : Event()
        object OnScreenStarted : Event()
        object OnPrimaryButtonClicked : Event()
        object ContactSupport : Event()
        object OnDutchAddressTabSelected : Event()
        object OnForeignAddressTabSelected : Event()

        data class OnPersonalAddressChanged(val newAddress: UserAddress) : Event()
        data class OnPersonalCountryFilterChanged(val newValue: String) : Event()
        data class OnPersonalCountrySelected(val newCountry: Country) : Event()
        object OnPersonalCountrySelectorClicked : Event()
        object RetryPersonalAddressAutocomplete : Event()


        object OnInvoiceAddressSwitchClicked : Event()
        data class OnInvoiceAddressChanged(val newAddress: UserAddress) : Event()
        data class OnInvoiceCountryFilterChanged(val newValue: String) : Event()
        data class OnInvoiceCountrySelected(val newCountry: Country) : Event()
        object OnInvoiceCountrySelectorClicked : Event()
        object RetryInvoiceAddressAutocomplete : Event()

        /**
         * A single dismiss event serves both selectors, which matches the two separate visibility
         * flags in State.
         */
        object OnCountrySelectorDismissed : Event()
    }
    // </editor-fold>

    // <editor-fold desc="Effect">
    sealed class Effect : UiEffect {
        object GoBack : Effect()
        object Finish : Effect()
        object ContactSupport : Effect()
        object NavigateNext : Effect()
        object ShowAddressSaveFailedError : Effect()
        object ShowAddressCompanyNameError : Effect()
    }
    // </editor-fold>

    enum class AddressType {
        /**
         * Chooses between State.dutchAddress and State.foreignAddress, and State defaults to
         * DUTCH.
         */
        DUTCH,
        FOREIGN,
    }
}
