/*
 * Shows the maps-button label from localizedStringRes, uppercased, in labelLarge style; no color
 * is passed, so Text takes it from the style or the surrounding content color rather than the
 * primary color.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Composable
internal fun RowScope.ChargingPointMapsButtonTextLambda2() = Unit.run {
    (localizedStringRes(R.string.charging_location_maps_btn).uppercase()).let { buttonText ->
        Text(
            text = buttonText,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
