package app.cyvovel.android.presentation.features.main.features.qr.scanner

/** Forwards the call to [onAction]. */
internal class QrUiAction(
    private val onAction: () -> Unit
) : () -> Unit {
    /**
     * Unlike QrUiTrackedAction, this sends no tracking event.
     */
    override fun invoke() {
        onAction()
    }
}
