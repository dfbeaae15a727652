/*
 * Builds a SetUserAddress use case for Koin from the UserRepository resolved in the requesting
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SetUserAddressFactory : Function2<Scope, ParametersHolder, SetUserAddress> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SetUserAddress = SetUserAddress(scope.get<UserRepository>())

    companion object {
        // Stateless shared factory, though each invoke still returns a new SetUserAddress.
        val instance = SetUserAddressFactory()
    }
}
