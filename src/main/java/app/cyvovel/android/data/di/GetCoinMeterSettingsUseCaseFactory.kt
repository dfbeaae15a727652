/*
 * Builds a GetCoinMeterSettingsUseCase from two other use cases, GetLoyaltySettings and
 * GetUserHasFreeTrip, both resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCoinMeterSettingsUseCaseFactory : Function2<Scope, ParametersHolder, GetCoinMeterSettingsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCoinMeterSettingsUseCase {
       // Resolving those use cases can in turn resolve their repositories, so a repository with no
       // definition surfaces as a failure here.
       return GetCoinMeterSettingsUseCase(
            scope.get<GetLoyaltySettings>(),
            scope.get<GetUserHasFreeTrip>()
        )
    }
}
