package app.cyvovel.android.presentation.features.main.features.damages.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.localizedStringKey

/**
 * Holds fixed composable lambdas as static fields, so each is built once and shared by every
 * caller rather than being recreated whenever the surrounding code recomposes.
 */
internal object ComposableSingletonsDamageLocationUi {

    //region item: RowScope.() -> kotlin.Unit
    @JvmField
    val `item-1`: @Composable RowScope.() -> Unit = {
        Text(localizedStringKey("general_next").uppercase(), style = MaterialTheme.typography.labelLarge)
    }
    //endregion

    //region content: () -> kotlin.Unit
    @JvmField
    val `content-1`: @Composable () -> Unit = {
        Column {
            // Sample data only. selected must be one of locations to show as chosen, and both
            // callbacks do nothing.
            DamageLocationUi(
                vehicleType = VehicleType.CAR,
                locations = listOf("bottom", "top"),
                selected = "bottom",
                onNext = { },
                isEnabled = true,
                onSubmitValue = { },
            )
        }
    }
    //endregion

}
