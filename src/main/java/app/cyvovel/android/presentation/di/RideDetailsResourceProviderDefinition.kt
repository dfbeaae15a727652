/*
 * Provides RideDetailsResourceProvider as a RideDetailsResourceProviderImpl that needs nothing
 * from the scope, so invoke only constructs it. CoinsDetailsViewModelDefinition resolves it by the
 * interface type as its stateProvider.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.RideDetailsResourceProvider
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.RideDetailsResourceProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RideDetailsResourceProviderDefinition : Function2<Scope, ParametersHolder, RideDetailsResourceProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RideDetailsResourceProvider {
        return RideDetailsResourceProviderImpl()
    }

    companion object {
        val instance = RideDetailsResourceProviderDefinition()
    }
}
