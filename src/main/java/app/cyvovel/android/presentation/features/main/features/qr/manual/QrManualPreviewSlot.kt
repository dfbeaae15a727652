/*
 * Renders the manual-entry screen with a default state and no-op callbacks, so it runs without a
 * view model.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val QrManualPreviewSlot: @Composable () -> Unit = {
    QrManualUi(
        uiState = QrManualUiState(),
        onBack = EmptyClickAction,
        onVerify = EmptyInputChange,
    )
}
