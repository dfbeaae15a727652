/*
 * Builds a DoLogin use case for Koin from the AuthRepository resolved in the given scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.DoLogin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DoLoginFactory : Function2<Scope, ParametersHolder, DoLogin> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DoLogin = DoLogin(scope.get<AuthRepository>())

    companion object {
        // It holds no state, so one object serves repeated resolutions.
        val instance = DoLoginFactory()
    }
}
