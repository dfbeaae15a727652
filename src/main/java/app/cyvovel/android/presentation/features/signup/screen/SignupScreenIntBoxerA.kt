/*
 * Returns its Int unchanged, typed to fit an (Int) -> Int? slot.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object SignupScreenIntBoxerA : (Int) -> Int? {
    override fun invoke(value: Int): Int {
        return boxInt(value)
    }

    private fun boxInt(value: Int): Int {
        return value
    }
}
