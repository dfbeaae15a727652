/*
 * Returns the offset unchanged, so a width of 1080 stays 1080.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object IdentityOffset : (Int) -> Int {
    override fun invoke(it: Int) = it
}
