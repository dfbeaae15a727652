/*
 * Accepts a supported-countries result, which is either a Failure or a list of SupportedCountry.
 * invoke delegates to handleSupportedCountries, which takes no action on either branch.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.SupportedCountry

class SupportedCountriesHandler : (Either<Failure, List<SupportedCountry>>) -> Unit {
    fun handleSupportedCountries(either: Either<Failure, List<SupportedCountry>>) {
    }

    override fun invoke(either: Either<Failure, List<SupportedCountry>>) {
        handleSupportedCountries(either)
    }
}
