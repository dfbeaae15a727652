/*
 * Click handler; each invocation sends OnRideCreditsClicked to the onEvent callback it was built
 * with.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class AccountSubmenuRideCreditsClick(
    private val onEvent: (MenuContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(MenuContract.Event.OnRideCreditsClicked)
    }
}
