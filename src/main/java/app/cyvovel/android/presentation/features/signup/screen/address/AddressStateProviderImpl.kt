/*
 * Reads and rewrites the address screen's MVI state through extension functions on
 * AddressViewModel, so every call works on that view model's currentState and changes it only
 * through reduceState with data-class copies. The state holds two parallel tabs, dutchAddress and
 * foreignAddress, and each has a personal and an invoice sub-state. addressType decides which tab
 * the getters and setPersonalAddress/setInvoiceAddress use, while the autocomplete functions only
 * ever touch the Dutch tab and the country filter and selection functions only the foreign tab. An
 * autocomplete round is expected to begin with a start call and end with either a finish call or a
 * set-error call. countriesProvider supplies the country lists and the names looked up from ISO
 * codes.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract.AddressType
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract.AutocompleteError
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract.CountriesFilter

/**
 * [AddressStateProvider] to provide access to the MVI state of the AddressViewModel.
 */
class AddressStateProviderImpl(private val countriesProvider: CountriesProvider) :
    AddressStateProvider {

    /**
     * Returns the personal address of the tab named by addressType. The other tab's address stays
     * in state but is ignored, so switching tabs changes the result without any write.
     */
    override fun AddressViewModel.getPersonalAddress(): UserAddress {
        return when (currentState.addressType) {
            AddressType.DUTCH -> currentState.dutchAddress.personalAddressState.address
            AddressType.FOREIGN -> currentState.foreignAddress.personalAddressState.address
        }
    }

    /**
     * Picks the invoice address the same way getPersonalAddress picks the personal one, from the
     * tab named by addressType.
     */
    override fun AddressViewModel.getInvoiceAddress(): UserAddress {
        return when (currentState.addressType) {
            AddressType.DUTCH -> currentState.dutchAddress.invoiceAddressState.address
            AddressType.FOREIGN -> currentState.foreignAddress.invoiceAddressState.address
        }
    }

    override fun AddressViewModel.isDutchTab(): Boolean {
        return currentState.addressType == AddressType.DUTCH
    }

    /**
     * Ends a personal-address lookup as a failure: isFetching goes false and the error is stored,
     * with the address left as it was. Only the Dutch tab is written, even when the foreign tab is
     * active.
     */
    override fun AddressViewModel.setPersonalAutocompleteError(error: AutocompleteError) {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            isFetching = false,
                            error = error
                        )
                    )
                }
            )
        }
    }

    /**
     * Opens a personal lookup. Clearing error here keeps a failure from the previous lookup from
     * showing while the new one runs.
     */
    override fun AddressViewModel.startPersonalAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            isFetching = true, error = null
                        )
                    )
                }
            )
        }
    }

    /**
     * Ends a personal lookup as a success: it resets the same flags as start, but with isFetching
     * false. The found address is not written here and has to be set separately, for example via
     * setPersonalAddress.
     */
    override fun AddressViewModel.finishPersonalAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            isFetching = false, error = null
                        )
                    )
                }
            )
        }
    }

    /**
     * Drops only street and city from the Dutch personal address and keeps every other UserAddress
     * field, so input the user typed elsewhere survives a cleared lookup.
     */
    override fun AddressViewModel.clearPersonalAddressAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            address = personalAddressState.address.copy(
                                street = null, city = null
                            )
                        )
                    )
                }
            )
        }
    }

    /**
     * Invoice version of setPersonalAutocompleteError. It writes only the Dutch tab's invoice
     * sub-state.
     */
    override fun AddressViewModel.setInvoiceAutocompleteError(error: AutocompleteError) {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            isFetching = false,
                            error = error
                        )
                    )
                }
            )
        }
    }

    /**
     * Invoice version of startPersonalAutocomplete. It sets isFetching and clears any earlier
     * error on the Dutch invoice sub-state.
     */
    override fun AddressViewModel.startInvoiceAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            isFetching = true, error = null
                        )
                    )
                }
            )
        }
    }

    /**
     * Invoice version of finishPersonalAutocomplete. It leaves the invoice address itself
     * untouched.
     */
    override fun AddressViewModel.finishInvoiceAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            isFetching = false, error = null
                        )
                    )
                }
            )
        }
    }

    /**
     * Clears street and city of the Dutch invoice address and leaves every other field as it was.
     */
    override fun AddressViewModel.clearInvoiceAddressAutocomplete() {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            address = invoiceAddressState.address.copy(street = null, city = null)
                        )
                    )
                }
            )
        }
    }

    /**
     * Replaces the whole personal address of the active tab with newAddress, so fields such as
     * country and countryIsoCode end up as whatever newAddress carries.
     */
    override fun AddressViewModel.setPersonalAddress(newAddress: UserAddress) {
        when (currentState.addressType) {
            AddressType.DUTCH -> reduceState {
                copy(
                    dutchAddress = dutchAddress.run {
                        copy(personalAddressState = personalAddressState.copy(address = newAddress))
                    }
                )
            }

            AddressType.FOREIGN -> reduceState {
                copy(
                    foreignAddress = foreignAddress.run {
                        copy(personalAddressState = personalAddressState.copy(address = newAddress))
                    }
                )
            }
        }
    }

    /**
     * Same as setPersonalAddress, applied to the invoice sub-state of the active tab.
     */
    override fun AddressViewModel.setInvoiceAddress(newAddress: UserAddress) {
        when (currentState.addressType) {
            AddressType.DUTCH -> reduceState {
                copy(
                    dutchAddress = dutchAddress.run {
                        copy(invoiceAddressState = invoiceAddressState.copy(address = newAddress))
                    }
                )
            }

            AddressType.FOREIGN -> reduceState {
                copy(
                    foreignAddress = foreignAddress.run {
                        copy(invoiceAddressState = invoiceAddressState.copy(address = newAddress))
                    }
                )
            }
        }
    }

    /**
     * Seeds the Dutch tab. A null invoiceAddress becomes a default UserAddress(), so the invoice
     * sub-state always ends up holding an address object.
     */
    override fun AddressViewModel.initDutchTabState(
        personalAddress: UserAddress, invoiceAddress: UserAddress?
    ) {
        reduceState {
            copy(
                dutchAddress = dutchAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(address = personalAddress),
                        invoiceAddressState = invoiceAddressState.copy(
                            address = invoiceAddress ?: UserAddress()
                        )
                    )
                }
            )
        }
    }

    /**
     * Seeds the foreign tab and fills the display country name from each address's ISO code. If no
     * country in countriesProvider matches, the name becomes null and replaces any country text
     * the address already had.
     */
    override fun AddressViewModel.initForeignTabState(
        personalAddress: UserAddress, invoiceAddress: UserAddress?
    ) {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    // Resolve the country names from the ISO codes stored on the addresses
                    val personalCountry =
                        countriesProvider.getCountries().find { it.countryCode.equals(personalAddress.countryIsoCode, ignoreCase = true) }?.name
                    // The match ignores case, so a stored code "nl" finds a country whose code is
                    // "NL". When invoiceAddress is null this lookup does not matter, because the
                    // elvis below stores UserAddress() instead.
                    val invoiceCountry =
                        countriesProvider.getCountries().find { it.countryCode.equals(invoiceAddress?.countryIsoCode, ignoreCase = true) }?.name
                    // Personal and invoice sub-states are replaced in a single reduceState, so no
                    // intermediate state with only one of them set is emitted.
                    copy(
                        personalAddressState = personalAddressState.copy(
                            address = personalAddress.copy(country = personalCountry)
                        ),
                        invoiceAddressState = invoiceAddressState.copy(
                            address = invoiceAddress?.copy(country = invoiceCountry)
                                ?: UserAddress()
                        )
                    )
                }
            )
        }
    }

    /**
     * Stores the raw query together with the list countriesProvider returns for it, so the field
     * text and the shown countries change in the same state update.
     */
    override fun AddressViewModel.updatePersonalAddressFilter(filterQuery: String) {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            filter = CountriesFilter(
                                filterQuery, countriesProvider.getCountries(filterQuery)
                            )
                        )
                    )
                }
            )
        }
    }

    /**
     * Invoice version of updatePersonalAddressFilter. It writes only the foreign tab's invoice
     * filter.
     */
    override fun AddressViewModel.updateInvoiceAddressFilter(filterQuery: String) {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            filter = CountriesFilter(
                                filterQuery, countriesProvider.getCountries(filterQuery)
                            )
                        )
                    )
                }
            )
        }
    }

    /**
     * Copies both the display name and the ISO code from the chosen Country, so the two stay
     * consistent, then hides the personal country selector.
     */
    override fun AddressViewModel.selectPersonalCountry(country: Country) {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            address = personalAddressState.address.copy(
                                country = country.name, countryIsoCode = country.countryCode
                            )
                        )
                    )
                }, isPersonalCountrySelectorShown = false
            )
        }
    }

    /**
     * Resets the personal filter to an empty query with the full country list and sets
     * isPersonalCountrySelectorShown to true, so this call also opens the picker.
     */
    override fun AddressViewModel.clearPersonalAddressCountryFilter() {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        personalAddressState = personalAddressState.copy(
                            filter = CountriesFilter(
                                "", countriesProvider.getCountries()
                            )
                        )
                    )
                }, isPersonalCountrySelectorShown = true
            )
        }
    }

    /**
     * Invoice version of selectPersonalCountry. It sets name and ISO code together and hides the
     * invoice selector.
     */
    override fun AddressViewModel.selectInvoiceCountry(country: Country) {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            address = invoiceAddressState.address.copy(
                                country = country.name, countryIsoCode = country.countryCode
                            )
                        )
                    )
                }, isInvoiceCountrySelectorShown = false
            )
        }
    }

    /**
     * Invoice version of clearPersonalAddressCountryFilter. It shows the full list with an empty
     * query and opens the invoice selector.
     */
    override fun AddressViewModel.clearInvoiceAddressCountryFilter() {
        reduceState {
            copy(
                foreignAddress = foreignAddress.run {
                    copy(
                        invoiceAddressState = invoiceAddressState.copy(
                            filter = CountriesFilter(
                                "", countriesProvider.getCountries()
                            )
                        )
                    )
                }, isInvoiceCountrySelectorShown = true
            )
        }
    }
}
