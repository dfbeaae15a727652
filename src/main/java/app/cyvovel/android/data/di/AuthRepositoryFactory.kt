/*
 * Supplies AuthRepository as an AuthRepositoryImpl that wraps the Cognito-backed repository, which
 * Koin resolves by the concrete CognitoAuthRepositoryImpl type that CognitoAuthRepositoryFactory
 * produces.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.AuthRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthRepositoryFactory : Function2<Scope, ParametersHolder, AuthRepository> {
    /**
     * The concrete class is requested rather than an interface, so CognitoAuthRepositoryImpl must
     * be registered under its own type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository =
        AuthRepositoryImpl(
            scope.get<CognitoAuthRepositoryImpl>(),
        )
}
