/*
 * Builds a RegisterUser use case for Koin from the AuthRepository resolved in the requesting
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.RegisterUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RegisterUserFactory : Function2<Scope, ParametersHolder, RegisterUser> {
    /**
     * A new RegisterUser is made per call, and the parameters holder is never consulted.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RegisterUser = RegisterUser(scope.get<AuthRepository>())

    companion object {
        val instance = RegisterUserFactory()
    }
}
