/*
 * Builds a GetLoyaltySettings use case from the user, trip and city repositories resolved from the
 * Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetLoyaltySettingsFactory : Function2<Scope, ParametersHolder, GetLoyaltySettings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetLoyaltySettings {
       // The three get calls run in order, and the first type that cannot be resolved stops
       // construction with an exception.
       return GetLoyaltySettings(
            scope.get<UserRepository>(),
            scope.get<TripRepository>(),
            scope.get<CityRepository>()
        )
    }
}
