/*
 * A string callback that accepts any text and does nothing with it.
 */
package app.cyvovel.android.presentation.features.main

object EmptyStringHandler : (String) -> Unit {
    override fun invoke(text: String) {
        // No operation
    }
}
