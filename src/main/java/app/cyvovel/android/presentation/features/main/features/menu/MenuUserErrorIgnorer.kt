/*
 * Gives a handler matching a flow catch action that, for any throwable, emits nothing and rethrows
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.models.User
import kotlinx.coroutines.flow.FlowCollector

internal class MenuUserErrorIgnorer : suspend (FlowCollector<User>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<User>, cause: Throwable) {
        // Ignore errors
    }
}
