/*
 * Returns the ShowInvoices effect on every call; a stateless singleton.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal object ShowInvoicesEffect : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowInvoices
}
