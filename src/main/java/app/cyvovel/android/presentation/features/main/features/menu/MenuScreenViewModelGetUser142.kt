package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.models.User

/**
 * The one-shot user result is applied without checking local notifications.
 */
internal class MenuScreenViewModelGetUser142(
    private val viewModel: MenuScreenViewModel
) : (User) -> Unit {
    override fun invoke(p1: User) = viewModel.applyUser(p1, shouldCheckLocalNotifications = false)
}
