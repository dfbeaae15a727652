/*
 * Shows a placeholder for empty content in a full-width column padded 24 dp. A 40 dp icon sits at
 * the top, and the caller's message appears 8 dp below it, both centered horizontally.
 */
package app.cyvovel.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * iconRes must be a drawable that painterResource can load. The icon has no content description,
 * so accessibility services announce only the text.
 */
@Composable
fun EmptyState(@DrawableRes iconRes: Int, text: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
        )
        // TextAlign.Center keeps each wrapped line centered. horizontalAlignment only centers the
        // text block as a whole.
        Text(
            text = text,
            modifier = Modifier
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
