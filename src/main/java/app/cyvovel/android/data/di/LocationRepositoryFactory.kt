/*
 * Assembles LocationRepositoryImpl, the LocationRepository that TripRepositoryFactory also
 * requests, from six scope-resolved collaborators: the location API, NetworkHandler, the Android
 * Geocoder, the Play Services fused location client, a Tracking instance and the Places client.
 */
package app.cyvovel.android.data.di

import android.location.Geocoder
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.location.LocationRepositoryImpl
import app.cyvovel.android.data.features.location.datasource.LocationApi
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.libraries.places.api.net.PlacesClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If any of the six is missing from the scope, Koin's get throws and no LocationRepository is
 * produced.
 */
object LocationRepositoryFactory : Function2<Scope, ParametersHolder, LocationRepository> {
    /**
     * Tracking comes from the presentation package, so this data-layer factory also needs that
     * analytics binding to be registered, and the arguments must follow the constructor's order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationRepository =
        LocationRepositoryImpl(
            scope.get<LocationApi>(),
            scope.get<NetworkHandler>(),
            scope.get<Geocoder>(),
            scope.get<FusedLocationProviderClient>(),
            scope.get<Tracking>(),
            scope.get<PlacesClient>()
        )
}
