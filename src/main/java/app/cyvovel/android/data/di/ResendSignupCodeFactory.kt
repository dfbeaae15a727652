/*
 * Supplies Koin with ResendSignupCode use cases, each wired to the AuthRepository resolved from
 * the requesting scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.ResendSignupCode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ResendSignupCodeFactory : Function2<Scope, ParametersHolder, ResendSignupCode> {
    /**
     * A fresh instance is made per call, and anything passed through the parameters holder is
     * ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ResendSignupCode = ResendSignupCode(scope.get<AuthRepository>())

    companion object {
        val instance = ResendSignupCodeFactory()
    }
}
