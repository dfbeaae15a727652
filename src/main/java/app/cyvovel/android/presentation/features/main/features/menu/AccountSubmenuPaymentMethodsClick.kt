/*
 * Plain () -> Unit click handler; each call sends OnPaymentMethodsClicked to the given onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class AccountSubmenuPaymentMethodsClick(
    private val onEvent: (MenuContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(MenuContract.Event.OnPaymentMethodsClicked)
    }
}
