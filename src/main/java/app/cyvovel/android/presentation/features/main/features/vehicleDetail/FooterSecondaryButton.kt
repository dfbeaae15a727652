/*
 * Renders a filled 56.dp square Button with the locate icon that sends Event.OnLocateClicked. It
 * is built from the state and callback captured in the constructor, and RenderSecondaryButton is
 * drawn inside an AnimatedVisibilityScope.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.VehicleDetailUiState
import app.cyvovel.common.ui.common.Button

internal class FooterSecondaryButton(
    private val state: VehicleDetailUiState,
    private val onEvent: (Event) -> Unit
) {

    @Composable
    fun AnimatedVisibilityScope.RenderSecondaryButton() {
        // Enabled follows startTripButtonState, while loading uses isIconLoading, the same flag
        // FooterLocateButton reads. Both buttons therefore show loading at the same time.
        Button(
            modifier = Modifier
                .size(56.dp)
                .padding(),
            enabled = state.startTripButtonState.isEnabled,
            isLoading = state.isIconLoading,
            onClick = { onEvent(Event.OnLocateClicked) },
            content = { Icon(painter = painterResource(R.drawable.ic_locate), contentDescription = null) }
        )
    }
}
