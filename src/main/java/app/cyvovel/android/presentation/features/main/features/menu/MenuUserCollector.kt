/*
 * Applies each user emitted by a flow to the view model, asking for the local-notification check,
 * unlike MenuUserApplier.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.models.User
import kotlinx.coroutines.flow.FlowCollector

internal class MenuUserCollector(
    private val viewModel: MenuScreenViewModel
) : FlowCollector<User> {
    override suspend fun emit(value: User) = viewModel.applyUser(value, shouldCheckLocalNotifications = true)
}
