/*
 * Shared callback that takes a nullable string and discards it, null included.
 */
package app.cyvovel.android.presentation.features.main

/**
 * Does nothing.
 */
internal object NoOpStringHandler : (String?) -> Unit {
    override fun invoke(value: String?) = Unit
}
