/*
 * Lays out an information dialog's uppercased title above its body text in a padded column.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Title and text of an information dialog, one under the other.
 */
@Composable
fun InfoDialogView(
    title: String,
    text: String,
) {
    // Adds 24dp at each side and 16dp between the title and the text.
    Column(
        modifier = Modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // uppercase() uses the invariant locale, so "info" becomes "INFO" whatever the device
        // language.
        Text(text = title.uppercase(), style = MaterialTheme.typography.titleLarge)
        Text(text = text, style = MaterialTheme.typography.bodyLarge)
    }
}
