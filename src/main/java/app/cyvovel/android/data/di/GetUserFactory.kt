/*
 * Builds a GetUser use case from the payment, user and auth repositories plus SharedPreferences
 * and an Android Context, all resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import android.content.Context
import android.content.SharedPreferences
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetUserFactory : Function2<Scope, ParametersHolder, GetUser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUser {
       // The five arguments are positional, so their order must match the GetUser constructor, and
       // any one missing definition aborts the build.
       return GetUser(
            scope.get<PaymentRepository>(),
            scope.get<UserRepository>(),
            scope.get<AuthRepository>(),
            scope.get<SharedPreferences>(),
            scope.get<Context>()
        )
    }
}
