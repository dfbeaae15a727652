/*
 * Click handler that sends OnTripsClicked to onEvent every time it is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class AccountSubmenuTripsClick(
    private val onEvent: (MenuContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(MenuContract.Event.OnTripsClicked)
    }
}
