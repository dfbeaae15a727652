/*
 * Builds a ClearAuthorization use case from the AuthRepository and SharedPreferences that the Koin
 * scope resolves.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.usecases.ClearAuthorization
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClearAuthorizationFactory : Function2<Scope, ParametersHolder, ClearAuthorization> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClearAuthorization {
       // Arguments are passed by position, so the two get calls must follow the constructor's
       // parameter order.
       return ClearAuthorization(
            scope.get<AuthRepository>(),
            scope.get<SharedPreferences>()
        )
    }
}
