/*
 * Supplies Koin with ConfirmSignUp instances, each wired to the AuthRepository found in the
 * requesting scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignUp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConfirmSignUpFactory : Function2<Scope, ParametersHolder, ConfirmSignUp> {
    /**
     * scope.get fails if no AuthRepository is registered, and parameters given at injection time
     * are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ConfirmSignUp = ConfirmSignUp(scope.get<AuthRepository>())

    companion object {
        val instance = ConfirmSignUpFactory()
    }
}
