/*
 * Builds a ConfirmSignIn use case for Koin, passing it the AuthRepository resolved from the
 * calling scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignIn
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConfirmSignInFactory : Function2<Scope, ParametersHolder, ConfirmSignIn> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ConfirmSignIn = ConfirmSignIn(scope.get<AuthRepository>())

    companion object {
        // One shared factory object, though each invoke still returns a new ConfirmSignIn.
        val instance = ConfirmSignInFactory()
    }
}
