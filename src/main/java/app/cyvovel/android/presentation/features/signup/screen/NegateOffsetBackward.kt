/*
 * Negates its input; EnterTransitionBackward starts sliding from this value.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object NegateOffsetBackward : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
