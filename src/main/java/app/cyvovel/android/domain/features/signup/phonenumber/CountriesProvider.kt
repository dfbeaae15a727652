package app.cyvovel.android.domain.features.signup.phonenumber

import app.cyvovel.android.data.features.signup.phoneenter.Country

/**
 * The countries a picker offers; a filter narrows them down.
 */
interface CountriesProvider {
    fun getCountries(filter: String? = null): List<Country>
}
