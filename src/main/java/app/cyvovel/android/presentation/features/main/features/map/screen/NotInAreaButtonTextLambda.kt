/*
 * Shows the not-in-area button label from localizedStringRes, uppercased, in labelLarge style;
 * unlike the sibling labels it has no RowScope receiver, so it can be called outside a row.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Composable
internal fun NotInAreaButtonTextLambda1() = Unit.run {
    (localizedStringRes(R.string.destination_input_result_text_not_in_area_button).uppercase()).let { buttonText ->
        Text(
            text = buttonText,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
