/*
 * Stateless no-argument handler whose call does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

object PopupContentDismiss : () -> Unit {
    override fun invoke() {
    }
}
