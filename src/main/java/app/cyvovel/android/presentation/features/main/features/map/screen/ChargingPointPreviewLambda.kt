/*
 * Centers one charging point item across the full width, using default marker state, a
 * ChargingPoint built with null, a fixed "200m" distance, an unselected flag and the shared no-op
 * click handler.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.cyvovel.android.domain.features.city.models.ChargingPoint

@Composable
internal fun ChargingPointPreview() = Unit.run {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        ChargingPointUi(
            markerUi = MarkerUiState(),
            chargingPoint = ChargingPoint(null),
            selected = false,
            distance = "200m",
            onClick = ChargingPointEmptyClickLambda,
        )
    }
}
