/*
 * Supplies an EndTripStepAnimationManager by constructing EndTripStepAnimationManagerImpl
 * directly, without touching the scope or the parameters.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManager
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EndTripStepAnimationManagerFactory :
    Function2<Scope, ParametersHolder, EndTripStepAnimationManager> {

    /**
     * Each call returns a fresh instance; whether one instance is shared depends on how this
     * factory is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): EndTripStepAnimationManager =
        EndTripStepAnimationManagerImpl()
}
