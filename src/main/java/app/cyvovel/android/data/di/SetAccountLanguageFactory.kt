/*
 * Wires the SetAccountLanguage use case for Koin, injecting the UserRepository taken from the
 * scope handed to invoke; any call-site parameters are ignored, and each call builds a new object.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.SetAccountLanguage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetAccountLanguageFactory : Function2<Scope, ParametersHolder, SetAccountLanguage> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : SetAccountLanguage =
    SetAccountLanguage(
        userRepository = scope.get<UserRepository>(),
    )
 }
