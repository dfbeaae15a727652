/*
 * Identity on Int, typed as (Int) -> Int? for nullable-result parameters.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object SignupScreenIntBoxerB : (Int) -> Int? {
    override fun invoke(value: Int): Int {
        return boxInt(value)
    }

    private fun boxInt(value: Int): Int {
        return value
    }
}
