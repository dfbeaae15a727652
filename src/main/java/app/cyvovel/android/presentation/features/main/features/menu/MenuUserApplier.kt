/*
 * Applies a one-off user result to the view model with the local-notification check turned off.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.models.User

internal class MenuUserApplier(
    private val viewModel: MenuScreenViewModel
) : (User) -> Unit {
    override fun invoke(user: User) = viewModel.applyUser(user, shouldCheckLocalNotifications = false)
}
