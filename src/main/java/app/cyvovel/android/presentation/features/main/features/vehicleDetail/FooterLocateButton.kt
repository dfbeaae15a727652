/*
 * Wraps a square 56.dp ghost button that sends Event.OnLocateClicked and shows a text label from
 * getFooterLocateButtonLabel(state). The state and event sink are fixed at construction, so
 * reflecting newer state needs a new instance.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.VehicleDetailUiState
import app.cyvovel.common.ui.common.GhostButton

internal class FooterLocateButton(
    private val state: VehicleDetailUiState,
    private val onEvent: (Event) -> Unit
) {

    @Composable
    fun AnimatedVisibilityScope.RenderLocateButton() {
        // Enabled follows lockButtonState and the loading indicator follows isIconLoading, so a
        // pending icon action shows here too.
        GhostButton(
            modifier = Modifier
                .size(56.dp)
                .padding(),
            content = { Text(text = getFooterLocateButtonLabel(state)) },
            enabled = state.lockButtonState.isEnabled,
            isLoading = state.isIconLoading,
            onClick = { onEvent(Event.OnLocateClicked) }
        )
    }
}
