/*
 * Passes the button text through localizedStringKey and draws the result in the large label
 * typography style.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import java.util.Locale

// Upper-cased label of the notification button.
internal class MapDialogNotificationLabel(private val text: String) {

    @Composable
    fun RowScope.renderLabel() {
        // Locale.ROOT keeps the upper-casing independent of the device locale, avoiding rules such
        // as Turkish dotted I.
        val label = localizedStringKey(text).uppercase(Locale.ROOT)

        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
