/*
 * Builds a SetTripRating use case for Koin, resolving a TripRepository and SharedPreferences from
 * the given scope.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.usecases.SetTripRating
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SetTripRatingFactory : Function2<Scope, ParametersHolder, SetTripRating> {
    /**
     * The repository comes before the preferences, matching the SetTripRating constructor, and
     * parameters are not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SetTripRating =
        SetTripRating(
            scope.get<TripRepository>(),
            scope.get<SharedPreferences>(),
        )

    companion object {
        val instance = SetTripRatingFactory()
    }
}
