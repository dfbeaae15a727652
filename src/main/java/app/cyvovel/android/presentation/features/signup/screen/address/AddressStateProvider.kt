/*
 * Declares, as extension functions with AddressViewModel as receiver, the operations an
 * implementation needs to read and change that view model's address state. They come in matching
 * personal and invoice pairs: reading or replacing an address, starting, finishing, failing and
 * clearing autocomplete, filtering by a query, and selecting a country or clearing the country
 * filter. A Dutch-tab check and separate Dutch and foreign tab initialisers complete the set.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.users.models.UserAddress

interface AddressStateProvider {
    fun AddressViewModel.getPersonalAddress(): UserAddress

    fun AddressViewModel.getInvoiceAddress(): UserAddress

    fun AddressViewModel.isDutchTab(): Boolean

    fun AddressViewModel.setPersonalAutocompleteError(error: AddressContract.AutocompleteError)

    fun AddressViewModel.startPersonalAutocomplete()

    fun AddressViewModel.finishPersonalAutocomplete()

    fun AddressViewModel.clearPersonalAddressAutocomplete()

    fun AddressViewModel.setInvoiceAutocompleteError(error: AddressContract.AutocompleteError)

    fun AddressViewModel.startInvoiceAutocomplete()

    fun AddressViewModel.finishInvoiceAutocomplete()

    fun AddressViewModel.clearInvoiceAddressAutocomplete()

    fun AddressViewModel.setPersonalAddress(newAddress: UserAddress)

    fun AddressViewModel.setInvoiceAddress(newAddress: UserAddress)

    /**
     * Here and in initForeignTabState the invoice address may be null, while a personal address
     * must always be given.
     */
    fun AddressViewModel.initDutchTabState(personalAddress: UserAddress, invoiceAddress: UserAddress?)

    fun AddressViewModel.initForeignTabState(personalAddress: UserAddress, invoiceAddress: UserAddress?)

    fun AddressViewModel.updatePersonalAddressFilter(filterQuery: String)

    fun AddressViewModel.updateInvoiceAddressFilter(filterQuery: String)

    fun AddressViewModel.selectPersonalCountry(country: Country)

    fun AddressViewModel.clearPersonalAddressCountryFilter()

    fun AddressViewModel.selectInvoiceCountry(country: Country)

    fun AddressViewModel.clearInvoiceAddressCountryFilter()
}
