/*
 * Shows the pay label from localizedStringRes, uppercased, in labelLarge style; unlike the cancel
 * label no color is passed, so Text uses the style or surrounding content color.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Composable
internal fun RowScope.PayButtonTextLambda2() = Unit.run {
    (localizedStringRes(R.string.prepayment_verification_explanation_pay).uppercase()).let { buttonText ->
        Text(
            text = buttonText,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
