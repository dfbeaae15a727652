/*
 * Shared, stateless no-argument callback that ignores every call.
 */
package app.cyvovel.android.presentation.features.main

/**
 * No-op lambda.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
