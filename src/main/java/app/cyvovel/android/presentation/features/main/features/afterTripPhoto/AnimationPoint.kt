/*
 * Holds immutable x and y float coordinates with a readable string form.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

class AnimationPoint(val x: Float, val y: Float) {
    override fun toString(): String = "AnimationPoint(x = $x, y = $y)"
}
