package app.cyvovel.android.presentation.features.signup.screen.address

import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.users.models.UserAddress

/**
 * Every member is an extension on AddressViewModel, so an implementation can only be called with a
 * view model as receiver. It reads and changes that view model's address, profile, country and
 * error state.
 */
interface AddressStateProvider {
    fun AddressViewModel.loadProfiles()

    fun AddressViewModel.hasSelectedProfile(): Boolean

    fun AddressViewModel.selectProfile()

    fun AddressViewModel.setProfileFilter(filterQuery: String)

    fun AddressViewModel.loadAddress()

    fun AddressViewModel.getPersonalAddress(): UserAddress

    fun AddressViewModel.setPersonalAddress(newAddress: UserAddress)

    fun AddressViewModel.getInvoiceAddress(): UserAddress

    fun AddressViewModel.setInvoiceAddress(newAddress: UserAddress)

    fun AddressViewModel.setAddresses(
        personalAddress: UserAddress,
        invoiceAddress: UserAddress,
    )

    fun AddressViewModel.setCountry(country: Country)

    fun AddressViewModel.setInvoiceCountry(country: Country)

    fun AddressViewModel.showCountrySelector()

    fun AddressViewModel.setCountryFilter(filterQuery: String)

    fun AddressViewModel.showAddresses(
        personalAddress: UserAddress,
        invoiceAddress: UserAddress,
    )

    fun AddressViewModel.showLoading()

    fun AddressViewModel.hideLoading()

    fun AddressViewModel.showSaveError()

    fun AddressViewModel.setAutocompleteError(error: AddressContract.AutocompleteError)

    fun AddressViewModel.showAutocompleteError(error: AddressContract.AutocompleteError)

    fun AddressViewModel.clearAutocompleteError()
}
