/*
 * Accepts a string and discards it, so invoking it has no effect.
 */
package app.cyvovel.android.presentation.features.main

internal object MainActivityHandleFailure3 : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
