/*
 * Builds a GetCoinBalance use case around the UserRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinBalance
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCoinBalanceFactory : Function2<Scope, ParametersHolder, GetCoinBalance> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCoinBalance {
       // Koin's get fails with an exception if no UserRepository definition is visible here.
       return GetCoinBalance(
            scope.get<UserRepository>()
        )
    }
}
