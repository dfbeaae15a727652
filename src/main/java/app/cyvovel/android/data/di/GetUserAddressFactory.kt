/*
 * Supplies Koin with GetUserAddress use cases backed by the UserRepository that the requesting
 * scope resolves.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetUserAddressFactory : Function2<Scope, ParametersHolder, GetUserAddress> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GetUserAddress = GetUserAddress(scope.get<UserRepository>())

    companion object {
        // One stateless factory object, though every invoke still builds a separate
        // GetUserAddress.
        val instance = GetUserAddressFactory()
    }
}
