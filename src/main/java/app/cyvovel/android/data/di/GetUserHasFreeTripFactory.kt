/*
 * Builds a GetUserHasFreeTrip use case around the PromoRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetUserHasFreeTripFactory : Function2<Scope, ParametersHolder, GetUserHasFreeTrip> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUserHasFreeTrip {
       // GetCoinMeterSettingsUseCaseFactory resolves this use case type from the container as one
       // of its inputs.
       return GetUserHasFreeTrip(
            scope.get<PromoRepository>()
        )
    }
}
