/*
 * Builds the MapViewModel, the largest graph in these definitions, from nineteen dependencies.
 * They include use cases for service areas, vehicles, cities, charging points and walking routes,
 * several repositories, FirebaseRemoteConfig, SharedPreferences, a configuration wrapper, a time
 * formatter, the map state provider and the MapZonesStyler made by MapZonesStylerDefinition. All
 * of them are resolved from the scope on each invoke.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetChargingpointsForBounds
import app.cyvovel.android.domain.features.city.usecases.GetCities
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.usecases.GetWalkingRoute
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.GetServiceAreas
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehiclesForBounds
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProvider
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStyler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MapViewModelDefinition : Function2<Scope, ParametersHolder, MapViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MapViewModel {
        // Most arguments have distinct types, so reordering them breaks compilation rather than
        // behavior. SharedPreferences and FirebaseRemoteConfig are looked up without a qualifier,
        // so the unqualified definition the graph holds for each type is the one injected.
        return MapViewModel(
            scope.get<Tracking>(),
            scope.get<GetServiceAreas>(),
            scope.get<GetVehiclesForBounds>(),
            scope.get<VehicleRepository>(),
            scope.get<GetVehicle>(),
            scope.get<GetCities>(),
            scope.get<FirebaseRemoteConfig>(),
            scope.get<GetChargingpointsForBounds>(),
            scope.get<LocationRepository>(),
            scope.get<CityRepository>(),
            scope.get<GetWalkingRoute>(),
            scope.get<GetCoinMeterSettingsUseCase>(),
            scope.get<TripRepository>(),
            scope.get<SharedPreferences>(),
            scope.get<MapStateProvider>(),
            scope.get<ConfigurationWrapper>(),
            scope.get<PlannedReservationsRepository>(),
            scope.get<TimeFormatter>(),
            scope.get<MapZonesStyler>()
        )
    }

    companion object {
        /**
         * There is one shared definition object, and because it carries no state, that one object
         * serves every registration.
         */
        val INSTANCE = MapViewModelDefinition()
    }
}
