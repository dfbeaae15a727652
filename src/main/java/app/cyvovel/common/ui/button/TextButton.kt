/*
 * Wraps a caption in the shared GhostButton or Button container. Click handler, modifier and
 * enabled state pass straight through, and the text is shown in upper case with the theme's
 * labelLarge style.
 */
package app.cyvovel.common.ui.button

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton

@Composable
fun GhostTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    GhostButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    ) {
        // Kotlin's uppercase() ignores the device locale, so the caption is upper-cased the same
        // way in every language; pass the text in its final wording.
        Text(text.uppercase(), style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    ) {
        Text(text.uppercase(), style = MaterialTheme.typography.labelLarge)
    }
}
