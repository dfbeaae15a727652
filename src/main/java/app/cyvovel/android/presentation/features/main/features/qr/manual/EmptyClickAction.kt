/*
 * A shared no-op click handler: invoking it does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

@Suppress("ktlint:standard:function-naming")
internal object EmptyClickAction : () -> Unit {
    override fun invoke() = Unit
}
