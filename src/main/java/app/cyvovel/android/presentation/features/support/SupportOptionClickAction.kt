/*
 * Wraps the event callback and one option presentation into a no-argument function. Each call
 * sends OnSupportOptionClicked carrying that presentation's id.
 */
package app.cyvovel.android.presentation.features.support

private class SupportOptionClickAction(
    private val onEvent: (SupportContract.Event) -> Unit,
    private val presentation: SupportContract.SupportOptionPresentation
) : (() -> Unit) {
    override fun invoke() {
        onEvent(SupportContract.Event.OnSupportOptionClicked(presentation.id))
    }
}
