/*
 * Provides Koin with a GetSupportedCountries use case built on the UserRepository resolved in the
 * calling scope; the ParametersHolder is never read, and every invoke constructs a new instance.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetSupportedCountries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSupportedCountriesFactory : Function2<Scope, ParametersHolder, GetSupportedCountries> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetSupportedCountries =
    GetSupportedCountries(
        userRepository = scope.get<UserRepository>(),
    )
 }
