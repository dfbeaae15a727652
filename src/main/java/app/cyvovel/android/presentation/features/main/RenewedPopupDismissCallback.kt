/*
 * A string callback that does nothing with the value passed.
 */
package app.cyvovel.android.presentation.features.main

object RenewedPopupDismissCallback : (String) -> Unit {
    override fun invoke(value: String) {}
}
