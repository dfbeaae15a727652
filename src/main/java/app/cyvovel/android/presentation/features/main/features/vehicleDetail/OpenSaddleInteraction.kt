/*
 * No-argument callback whose invoke does nothing when called.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

object OpenSaddleInteraction : () -> Unit {
    override fun invoke() {
    }
}
