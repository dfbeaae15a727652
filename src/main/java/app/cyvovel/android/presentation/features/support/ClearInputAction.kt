/*
 * Adapts the event callback into a no-argument function that sends OnClearInputClicked on each
 * call.
 */
package app.cyvovel.android.presentation.features.support

private class ClearInputAction(
    private val onEvent: (SupportContract.Event) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        onEvent(SupportContract.Event.OnClearInputClicked)
    }
}
