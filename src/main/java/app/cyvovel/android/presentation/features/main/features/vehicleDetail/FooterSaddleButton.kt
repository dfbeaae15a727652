/*
 * Holds a UI state and an event callback, and renders a ghost button with the open-saddle icon
 * that dispatches Event.OpenSaddleClicked. RenderSaddleButton must be called inside an
 * AnimatedVisibilityScope.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.VehicleDetailUiState
import app.cyvovel.common.ui.common.GhostButton

internal class FooterSaddleButton(
    private val state: VehicleDetailUiState,
    private val onEvent: (Event) -> Unit
) {

    @Composable
    fun AnimatedVisibilityScope.RenderSaddleButton() {
        // Enabled follows tripButtonState and loading follows isSecondaryLoading. The icon has a
        // null contentDescription, so it carries no accessibility label.
        GhostButton(
            modifier = Modifier,
            enabled = state.tripButtonState.isEnabled,
            isLoading = state.isSecondaryLoading,
            onClick = { onEvent(Event.OpenSaddleClicked) },
            content = { Icon(painter = painterResource(R.drawable.ic_open_saddle), contentDescription = null) }
        )
    }
}
