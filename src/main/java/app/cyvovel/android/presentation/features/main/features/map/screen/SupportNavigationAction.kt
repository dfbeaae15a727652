package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.MainActions

/**
 * Map-screen UI callback that navigates to `MainActions.supportScreenRoute`.
 */
class SupportNavigationAction(private val actions: MainActions) : () -> Unit {
    /**
     * The route is read from actions at each call, not captured at construction.
     */
    override fun invoke() = actions.navigateTo(actions.supportScreenRoute())
}
