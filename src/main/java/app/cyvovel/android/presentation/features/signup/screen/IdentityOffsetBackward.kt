/*
 * Returns its input unchanged; ExitTransitionBackward uses it as its target offset.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object IdentityOffsetBackward : (Int) -> Int {
    override fun invoke(it: Int) = it
}
