/*
 * Creates the PhoneNumberViewModel for Koin from a countries provider, a preference helper and a
 * user repository, all resolved from the calling scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PhoneNumberViewModelDefinition : Function2<Scope, ParametersHolder, PhoneNumberViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): PhoneNumberViewModel {
        // The named qualifier picks the CountriesProvider bound under exactly this name; an
        // unqualified binding does not satisfy this lookup.
        val countriesProvider = scope.get<CountriesProvider>(named("COUNTRY_PROVIDER_PHONE"))
        val userPreferenceHelper = scope.get<UserPreferenceHelper>()
        val userRepository = scope.get<UserRepository>()

        // The values are passed positionally, so their order follows the constructor's parameters.
        return PhoneNumberViewModel(countriesProvider, userPreferenceHelper, userRepository)
    }
}
