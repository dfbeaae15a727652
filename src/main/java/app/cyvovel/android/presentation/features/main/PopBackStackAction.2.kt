package app.cyvovel.android.presentation.features.main

/**
 * Wraps onPopBackStack as a () -> Unit so it can be passed as a callback.
 */
internal class PopBackStackAction(
    private val actions: MainActions,
) : () -> Unit {
    override fun invoke() {
        actions.onPopBackStack()
    }
}
