/*
 * Constructs GetSupportedPaymentMethods for Koin from the UserRepository looked up in the scope
 * passed to invoke. Injection parameters are ignored, and each call creates a new use case.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetSupportedPaymentMethods
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSupportedPaymentMethodsFactory : Function2<Scope, ParametersHolder, GetSupportedPaymentMethods> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetSupportedPaymentMethods =
    GetSupportedPaymentMethods(
        userRepository = scope.get<UserRepository>(),
    )
 }
