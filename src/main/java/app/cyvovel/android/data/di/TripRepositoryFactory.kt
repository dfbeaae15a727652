/*
 * Assembles TripRepositoryImpl from the trip and rating APIs, NetworkHandler, Context, a
 * LocationRepository and an EndTripStatusMapper, all resolved from the Koin scope. Two of these
 * are the types returned by LocationRepositoryFactory and EndTripStatusMapperFactory.
 */
package app.cyvovel.android.data.di

import android.content.Context
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.rating.RatingApi
import app.cyvovel.android.data.features.trip.TripRepositoryImpl
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TripRepositoryFactory : Function2<Scope, ParametersHolder, TripRepository> {
    /**
     * LocationRepository is requested by its interface, so it receives whatever implementation the
     * scope binds to that type, while the mapper is requested by its concrete class; the six
     * arguments must follow the constructor's order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TripRepository =
        TripRepositoryImpl(
            scope.get<TripApi>(),
            scope.get<RatingApi>(),
            scope.get<NetworkHandler>(),
            scope.get<Context>(),
            scope.get<LocationRepository>(),
            scope.get<EndTripStatusMapper>()
        )
}
