/*
 * Groups the screen's composable slots behind one object; each getter returns the same top-level
 * slot value, so every caller shares one lambda instance.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:backing-property-naming")
internal object QrManualComposables {

    val ArrowLeftIcon: @Composable RowScope.() -> Unit
        get() = ArrowLeftIconSlot

    val ContinueButtonText: @Composable () -> Unit
        get() = ContinueButtonTextSlot

    val PreviewContent: @Composable () -> Unit
        get() = QrManualPreviewSlot
}
