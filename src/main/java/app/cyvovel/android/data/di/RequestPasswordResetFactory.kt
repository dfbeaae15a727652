/*
 * Builds a RequestPasswordReset use case for Koin, resolving the auth repository and shared
 * preferences from the given scope.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.RequestPasswordReset
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestPasswordResetFactory : Function2<Scope, ParametersHolder, RequestPasswordReset> {
    /**
     * Argument order follows the constructor, repository then preferences, and resolution fails if
     * either is unregistered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestPasswordReset =
        RequestPasswordReset(
            scope.get<AuthRepository>(),
            scope.get<SharedPreferences>(),
        )

    companion object {
        val instance = RequestPasswordResetFactory()
    }
}
