/*
 * Builds an EndPark use case for Koin, resolving a TripRepository and a LocationRepository from
 * the same scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.usecases.EndPark
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class EndParkFactory : Function2<Scope, ParametersHolder, EndPark> {
    /**
     * Arguments are positional, so their order must match the EndPark constructor: trips first,
     * then location.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): EndPark =
        EndPark(
            scope.get<TripRepository>(),
            scope.get<LocationRepository>(),
        )

    companion object {
        val instance = EndParkFactory()
    }
}
