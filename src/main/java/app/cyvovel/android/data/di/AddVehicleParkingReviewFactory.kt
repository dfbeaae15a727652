/*
 * Builds an AddVehicleParkingReview use case from the VehicleRepository that the Koin scope
 * resolves.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddVehicleParkingReviewFactory : Function2<Scope, ParametersHolder, AddVehicleParkingReview> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddVehicleParkingReview {
       // Koin's get throws when no VehicleRepository definition is visible from this scope, so
       // construction fails instead of passing null.
       return AddVehicleParkingReview(
            scope.get<VehicleRepository>()
        )
    }
}
