/*
 * Builds an AddressStateProvider for Koin by handing AddressStateProviderImpl the
 * CountriesProvider registered under a string qualifier, and exposes one shared INSTANCE that a
 * module can pass wherever it takes a definition.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.presentation.features.signup.screen.address.AddressStateProvider
import app.cyvovel.android.presentation.features.signup.screen.address.AddressStateProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class AddressStateProviderDefinition : Function2<Scope, ParametersHolder, AddressStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressStateProvider {
        // The qualifier must match, character for character, the one used when that
        // CountriesProvider was declared; otherwise Koin finds no definition and throws when this
        // runs.
        return AddressStateProviderImpl(
            scope.get<CountriesProvider>(named("COUNTRY_PROVIDER_ADDRESS"))
        )
    }

    companion object {
        val INSTANCE = AddressStateProviderDefinition()
    }
}
