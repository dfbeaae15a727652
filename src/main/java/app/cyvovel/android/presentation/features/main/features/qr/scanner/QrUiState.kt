package app.cyvovel.android.presentation.features.main.features.qr.scanner

import app.cyvovel.android.domain.common.Failure

/**
 * State of the QR scanner screen.
 */
data class QrUiState(
    val isLoading: Boolean = false,
    val failure: Failure? = null,
    val vehicleId: String? = null,
    val source: String? = null,
    val isRecognized: Boolean = false,
) {
    /** true while a recognised plate is being looked up, so further text frames are skipped */
    val isProcessing: Boolean get() = isRecognized

    /** the scan progress runs while a plate is being looked up */
    val isScanning: Boolean get() = isRecognized

    /** true when nothing is being processed and there is no failure */
    val isFinished: Boolean get() = !isLoading && !isRecognized && failure == null
}
