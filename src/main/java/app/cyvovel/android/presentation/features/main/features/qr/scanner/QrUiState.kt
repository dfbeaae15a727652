package app.cyvovel.android.presentation.features.main.features.qr.scanner

import app.cyvovel.android.domain.common.Failure

/**
 * State of the QR scanner screen.
 */
internal data class QrUiState(
    val loading: Boolean = false,
    val failure: Failure? = null,
    val vehicleId: String? = null,
    val source: String? = null,
    val processingQr: Boolean = false,
    val processingPlate: Boolean = false,
    val detectedText: Boolean = false
) {
    /** true when nothing is being processed and there is no failure */
    val isReady: Boolean = !processingPlate && !processingQr && failure == null
}
