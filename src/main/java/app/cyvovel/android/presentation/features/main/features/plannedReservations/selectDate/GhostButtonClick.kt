/*
 * Wraps a no-argument callback and forwards each call to it unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

class GhostButtonClick(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
