/*
 * Builds a SetUserInfo use case for Koin, handing it the UserRepository found in the given scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.SetUserInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SetUserInfoFactory : Function2<Scope, ParametersHolder, SetUserInfo> {
    /**
     * One new SetUserInfo is made per call, and parameters go unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SetUserInfo = SetUserInfo(scope.get<UserRepository>())

    companion object {
        val instance = SetUserInfoFactory()
    }
}
