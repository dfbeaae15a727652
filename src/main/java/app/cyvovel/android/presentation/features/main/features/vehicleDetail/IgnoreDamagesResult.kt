/*
 * Stateless Boolean callback whose invoke does nothing with the value it receives.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

object IgnoreDamagesResult : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
