/*
 * Koin factory creating GetUserAndPricing, whose single constructor dependency is fetched from the
 * scope by type.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetUserAndPricingFactory {
    operator fun invoke(scope: Scope, params: ParametersHolder): GetUserAndPricing =
        GetUserAndPricing(scope.get())
}
