/*
 * Click handler that does nothing, shared as one singleton instance.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal object ChargingPointEmptyClickLambda : () -> Unit {
    override fun invoke() = Unit
}
