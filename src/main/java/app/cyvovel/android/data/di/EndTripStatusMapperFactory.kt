/*
 * Creates an EndTripStatusMapper with no dependencies, and TripRepositoryFactory resolves this
 * type from the scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EndTripStatusMapperFactory : Function2<Scope, ParametersHolder, EndTripStatusMapper> {
    /**
     * A new mapper is constructed on each invocation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndTripStatusMapper =
        EndTripStatusMapper()
}
