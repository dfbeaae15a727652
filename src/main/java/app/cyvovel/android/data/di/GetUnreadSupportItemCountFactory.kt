/*
 * Builds a GetUnreadSupportItemCount use case around the MessagesRepository resolved from the Koin
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.support.MessagesRepository
import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetUnreadSupportItemCountFactory : Function2<Scope, ParametersHolder, GetUnreadSupportItemCount> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUnreadSupportItemCount {
       // Koin's get throws when no MessagesRepository definition is visible from this scope.
       return GetUnreadSupportItemCount(
            scope.get<MessagesRepository>()
        )
    }
}
