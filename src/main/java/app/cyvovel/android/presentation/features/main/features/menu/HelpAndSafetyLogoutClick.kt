/*
 * Click handler that sends OnLogoutClicked to onEvent every time it is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class HelpAndSafetyLogoutClick(
    private val onEvent: (MenuContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(MenuContract.Event.OnLogoutClicked)
    }
}
