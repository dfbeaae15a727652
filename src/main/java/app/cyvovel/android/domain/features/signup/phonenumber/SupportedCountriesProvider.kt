/*
 * Supplies the countries in DialingCodes, built once on first use, and narrows them by a search
 * string. A country matches on its dialing prefix, its ISO code or the start of its display name.
 */
package app.cyvovel.android.domain.features.signup.phonenumber

import android.content.Context
import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.DialingCodes
import java.util.Locale

class SupportedCountriesProvider(private val context: Context) : CountriesProvider {

    /**
     * All matches ignore case. For example, "35" finds Cyprus through prefix 357 and "cy" finds it
     * through code CY. A name only matches if it begins with the filter.
     */
    override fun getCountries(filter: String?): List<Country> {
        if (filter == null || filter.isBlank()) {
            return countries
        }
        return countries.filter {
            it.prefix.contains(filter, true) || it.name.startsWith(filter, true) || it.countryCode.contains(filter, true)
        }
    }

    /**
     * Display names are resolved once, in the default locale at first access, and are not rebuilt
     * if the locale changes later.
     */
    private val countries by lazy {
        DialingCodes.countryCodes.map {
            Country(
                // Cyprus always gets the fixed dialing code 357
                prefix = if (it.key == "CY") "357" else it.value,
                countryCode = it.key,
                name = Locale("", it.key).displayCountry
            )
        }
    }
}
