/*
 * Builds a SetUserSignupLocation use case for Koin, resolving a UserRepository, an AuthRepository
 * and SharedPreferences from the same scope.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.SetUserSignupLocation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SetUserSignupLocationFactory : Function2<Scope, ParametersHolder, SetUserSignupLocation> {
    /**
     * The three lookups run left to right and must match the constructor's positional order, and a
     * missing definition for any one makes resolution fail.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SetUserSignupLocation =
        SetUserSignupLocation(
            scope.get<UserRepository>(),
            scope.get<AuthRepository>(),
            scope.get<SharedPreferences>(),
        )

    companion object {
        val instance = SetUserSignupLocationFactory()
    }
}
