/*
 * Builds the EndTripStateProvider implementation around the Application object held by Koin, which
 * EndTripViewModelDefinition then obtains through the EndTripStateProvider interface.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProvider
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProviderImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class EndTripStateProviderDefinition : Function2<Scope, ParametersHolder, EndTripStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndTripStateProvider {
        // androidApplication() requires Koin to have been started with an Application context and
        // throws otherwise.
        return EndTripStateProviderImpl(
            scope.androidApplication()
        )
    }

    companion object {
        val INSTANCE = EndTripStateProviderDefinition()
    }
}
