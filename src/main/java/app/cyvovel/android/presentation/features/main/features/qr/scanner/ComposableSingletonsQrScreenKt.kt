package app.cyvovel.android.presentation.features.main.features.qr.scanner

import androidx.compose.runtime.Composable

/**
 * Keeps the preview composable as one shared instance instead of building a new lambda each time
 * it is used.
 */
internal object ComposableSingletonsQrScreenKt {
    /** Preview content of [QrUi] with a default state and no-op actions. */
    val lambda1: @Composable () -> Unit = {
        QrUi(
            uiState = QrUiState(),
            onBackPressed = {},
            onKeyboardClicked = {},
            onPermissionDenied = {},
            onQrCode = {},
            onText = {},
            torchDefault = true
        )
    }
}
