/*
 * Builds address-country choices from the JVM's ISO country codes, each with an empty first
 * argument and a localized display name.
 */
package app.cyvovel.android.domain.features.signup.phonenumber

import app.cyvovel.android.data.features.signup.phoneenter.Country
import java.util.Locale

class AddressCountriesProvider : CountriesProvider {
    override fun getCountries(filter: String?): List<Country> {
        val countries = Locale.getISOCountries()
            .filterNot { it.endsWith("NL", true) }
            .map { Country("", it, Locale("", it).displayCountry) }

        // A null filter keeps every country, and so does an empty one, since every name contains
        // it.
        return countries.filter { filter == null || it.name.contains(filter, true) }
    }

}
