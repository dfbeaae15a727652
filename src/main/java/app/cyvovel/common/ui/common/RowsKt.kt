/*
 * Draws a full-width row, inset 24dp on each side, with optional text at the start, an arrow at
 * the end when a click handler is given, and an optional divider underneath.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cyvovel.android.R

@Composable
fun BasicRow(label: String, text: String?, onClick: (() -> Unit)?, divider: Boolean) {
    // The clickable modifier is always attached, and taps do nothing when onClick is null.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick?.invoke() }
        .padding(
            start = 24.dp,
            end = 24.dp
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The text's vertical padding sets the row height, so with null text only the 10dp
            // arrow, if any, remains.
            if (text != null) {
                Text(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = text,
                    style = MaterialTheme.typography.bodyLarge,
                    fontSize = 16.sp
                )
            }
            // The arrow marks a tappable row, so it appears only when onClick is non-null.
            if (onClick != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_new_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp)
                )
            }
        }
        // The divider lies inside the padded column, so it is inset 24dp on both sides.
        if (divider) {
            Divider(
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}
