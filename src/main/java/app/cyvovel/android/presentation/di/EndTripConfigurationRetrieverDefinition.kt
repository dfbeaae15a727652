/*
 * Produces an EndTripConfigurationRetriever that has no dependencies, so nothing is read from the
 * scope or the parameters.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripConfigurationRetriever
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripConfigurationRetrieverImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class EndTripConfigurationRetrieverDefinition : Function2<Scope, ParametersHolder, EndTripConfigurationRetriever> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndTripConfigurationRetriever {
        // A new EndTripConfigurationRetrieverImpl is made on every call; sharing one instance is
        // left to the module registration.
        return EndTripConfigurationRetrieverImpl()
    }

    companion object {
        val INSTANCE = EndTripConfigurationRetrieverDefinition()
    }
}
