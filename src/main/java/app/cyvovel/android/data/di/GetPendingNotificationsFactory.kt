/*
 * Builds a GetPendingNotifications use case for Koin from the UserRepository resolved in the
 * requesting scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetPendingNotifications
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetPendingNotificationsFactory : Function2<Scope, ParametersHolder, GetPendingNotifications> {
    /**
     * Resolution throws if the scope has no UserRepository definition, and the parameters holder
     * plays no part.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GetPendingNotifications = GetPendingNotifications(scope.get<UserRepository>())

    companion object {
        val instance = GetPendingNotificationsFactory()
    }
}
