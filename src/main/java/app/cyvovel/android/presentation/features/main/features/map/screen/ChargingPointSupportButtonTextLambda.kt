/*
 * Shows the help-support label from localizedStringRes, uppercased, in labelLarge style with no
 * explicit color; the RowScope receiver limits calls to row content such as a button's.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Composable
internal fun RowScope.ChargingPointSupportButtonTextLambda2() = Unit.run {
    (localizedStringRes(R.string.charging_location_help_support_btn).uppercase()).let { buttonText ->
        Text(
            text = buttonText,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
