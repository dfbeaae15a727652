/*
 * Supplies MessagesRepository as a Zendesk-backed implementation, fed with the Support SDK's
 * request provider instead of anything from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.support.ZendeskSupportRepositoryImpl
import app.cyvovel.android.domain.features.support.MessagesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zendesk.support.Support

object MessagesRepositoryFactory : Function2<Scope, ParametersHolder, MessagesRepository> {
    /**
     * The provider is read when invoke runs, and if provider() returns null, the safe call passes
     * null to the repository constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagesRepository =
        ZendeskSupportRepositoryImpl(Support.INSTANCE.provider()?.requestProvider())
}
