/*
 * Builds a TripDetailScreenViewModel for Koin from tripRepository, userRepository, remoteConfig
 * and preferenceHelper, each resolved from the scope handed to invoke; named arguments let them be
 * listed in any order.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripDetailScreenViewModelDefinition : Function2<Scope, ParametersHolder, TripDetailScreenViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): TripDetailScreenViewModel {
        return TripDetailScreenViewModel(
            tripRepository = scope.get(),
            userRepository = scope.get(),
            remoteConfig = scope.get(),
            preferenceHelper = scope.get(),
        )
    }
}
