/*
 * Renders a marker annotation with fixed sample values: 200m distance, a sample street name,
 * available, three vehicles of type MOPED.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.vehicle.models.VehicleType

@Composable
internal fun VehicleMopedLambda3() = Unit.run {
    MarkerAnnotationUi(
        distance = "200m",
        placeName = "Sample Street 7",
        available = true,
        vehicleCount = 3,
        vehicleType = VehicleType.MOPED,
    )
}
