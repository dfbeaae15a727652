/*
 * Shows the cancel label from localizedStringRes, uppercased, as primary-colored labelLarge text;
 * the RowScope receiver means it can only be called inside row content such as a button's.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Composable
internal fun RowScope.CancelButtonTextLambda2() = Unit.run {
    (localizedStringRes(R.string.prepayment_verification_explanation_cancel)).uppercase().let { textText ->
        Text(
            text = textText,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
