/*
 * Supplies Koin with GetAddressCompletion use cases, each built around the UserRepository resolved
 * from the requesting scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetAddressCompletionFactory : Function2<Scope, ParametersHolder, GetAddressCompletion> {
    /**
     * A new use case is created per call, and values in the parameters holder are never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GetAddressCompletion = GetAddressCompletion(scope.get<UserRepository>())

    companion object {
        val instance = GetAddressCompletionFactory()
    }
}
