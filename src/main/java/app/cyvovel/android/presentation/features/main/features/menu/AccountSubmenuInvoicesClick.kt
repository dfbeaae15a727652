/*
 * Click handler that sends OnInvoicesClicked to onEvent each time it is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class AccountSubmenuInvoicesClick(
    private val onEvent: (MenuContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(MenuContract.Event.OnInvoicesClicked)
    }
}
