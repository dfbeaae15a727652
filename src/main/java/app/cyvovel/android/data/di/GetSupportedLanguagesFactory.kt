/*
 * Builds a GetSupportedLanguages use case around the UserRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetSupportedLanguages
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetSupportedLanguagesFactory : Function2<Scope, ParametersHolder, GetSupportedLanguages> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSupportedLanguages {
       // Each invoke creates a new use case instance, and this object keeps no state between
       // calls.
       return GetSupportedLanguages(
            scope.get<UserRepository>()
        )
    }
}
