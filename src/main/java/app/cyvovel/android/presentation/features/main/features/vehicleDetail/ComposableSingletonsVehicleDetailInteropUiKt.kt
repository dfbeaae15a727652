/*
 * Supplies fixed composables for a preview of VehicleDetailInteropUi: four lambdas each draw an
 * empty, unsized Box, and the fifth passes them into the vehicleMarkerPreview, vehicleMarkerYou,
 * vehicleMarkerPartner and vehicleNavigationNotice slots with a no-op selection callback.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsVehicleDetailInteropUiKt {

    val lambda1: @Composable () -> Unit = {
        Box(Modifier)
    }

    val lambda2: @Composable () -> Unit = {
        Box(Modifier)
    }

    val lambda3: @Composable () -> Unit = {
        Box(Modifier)
    }

    val lambda4: @Composable () -> Unit = {
        Box(Modifier)
    }

    // Preview: all other parameters keep their defaults
    val lambda5: @Composable () -> Unit = {
        VehicleDetailInteropUi(
            vehicleMarkerPreview = lambda1,
            vehicleMarkerYou = lambda2,
            vehicleMarkerPartner = lambda3,
            vehicleNavigationNotice = lambda4,
            onItemSelected = {}
        )
    }
}
