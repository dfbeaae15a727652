/*
 * Builds a ConfirmPasswordReset use case for Koin by resolving its auth repository and shared
 * preferences from the given scope.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.usecases.ConfirmPasswordReset
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConfirmPasswordResetFactory : Function2<Scope, ParametersHolder, ConfirmPasswordReset> {
    /**
     * Each call constructs a new use case, and the parameters holder is not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ConfirmPasswordReset =
        ConfirmPasswordReset(
            scope.get<AuthRepository>(),
            scope.get<SharedPreferences>(),
        )

    companion object {
        val instance = ConfirmPasswordResetFactory()
    }
}
