/*
 * Negates the offset, so a width of 1080 becomes -1080.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object NegateOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
