/*
 * Supplies Koin with a CurrentTripScreenViewModel, resolving its five collaborators from the given
 * scope each time the definition is invoked.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CurrentTripScreenViewModelDefinition : Function2<Scope, ParametersHolder, CurrentTripScreenViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): CurrentTripScreenViewModel {
        // Named arguments bind each lookup to its parameter, whose type decides what Koin
        // resolves, so the order listed here does not matter.
        return CurrentTripScreenViewModel(
            setVehicleCommand =  scope.get(),
            locationRepository = scope.get(),
            tripRepository = scope.get(),
            getVehicle = scope.get(),
            vehicleRepository = scope.get(),
        )
    }
}
