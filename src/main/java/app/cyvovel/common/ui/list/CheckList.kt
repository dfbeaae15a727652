/*
 * Renders a list of strings as a vertical column, putting a small icon before each text; an empty
 * list emits nothing.
 */
package app.cyvovel.common.ui.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.android.R

@Composable
fun CheckList(
    modifier: Modifier = Modifier,
    items: List<String>,
    icon: Int = R.drawable.ic_checkmark_new,
) {
    // Returning early means an empty list lays out no Column at all, so the caller's modifier,
    // such as padding, takes up no space.
    if (items.isEmpty()) return

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative, so contentDescription is null and accessibility services
                // read only the item's text; every row uses the same resource id.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                // The 8dp start padding gives the gap between icon and text, the same as the 8dp
                // spacing between rows.
                Text(
                    text = item,
                    modifier = Modifier.padding(start = 8.dp),
                    style = CheckTypography.Body.Regular.medium(),
                )
            }
        }
    }
}
