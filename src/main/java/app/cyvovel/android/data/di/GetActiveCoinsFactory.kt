/*
 * Builds a GetActiveCoins use case around the UserRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetActiveCoins
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its Function2 shape over Scope and ParametersHolder lets Koin call it as a definition.
 */
object GetActiveCoinsFactory : Function2<Scope, ParametersHolder, GetActiveCoins> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetActiveCoins {
       return GetActiveCoins(
            scope.get<UserRepository>()
        )
    }
}
