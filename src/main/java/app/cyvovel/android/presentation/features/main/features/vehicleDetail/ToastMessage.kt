/*
 * Provides two small display composables for the vehicle detail UI: a coloured banner row and a
 * bordered plate label. Both take all their content from parameters and hold no state. The banner
 * tints every icon and text with color2 on a color background.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * A banner row on [color]: an icon, the title with an optional subtitle under it, and [text] or
 * [iconRight] at the end. The subtitle is underlined and calls [onClick] when one is given.
 */
@Composable
fun ToastMessage(
    modifier: Modifier = Modifier.fillMaxWidth(),
    @DrawableRes icon: Int,
    @DrawableRes iconRight: Int? = null,
    color: Color = MaterialTheme.colorScheme.primary,
    color2: Color = MaterialTheme.colorScheme.onPrimary,
    text: String,
    title: String,
    subtitle: String?,
    onClick: (() -> Unit)?,
) {
    // The caller's modifier comes first, so its size constraints apply before the background and
    // the inner padding.
    Row(
        modifier = modifier
            .background(color)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = painterResource(icon), contentDescription = null, tint = color2, modifier = Modifier.size(24.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = color2, style = MaterialTheme.typography.titleSmall)
            // With no subtitle, nothing is drawn under the title. A subtitle without onClick is
            // still underlined but is not clickable.
            subtitle?.let {
                Text(
                    text = it,
                    color = color2,
                    style = MaterialTheme.typography.bodySmall,
                    textDecoration = TextDecoration.Underline,
                    modifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier,
                )
            }
        }
        // An empty text adds no child, so spacedBy leaves no extra gap for it. text and iconRight
        // are independent, and both can appear together.
        if (text.isNotEmpty()) {
            Text(text = text, color = color2, style = MaterialTheme.typography.titleMedium)
        }
        // Uses the same 24 dp size and tint as the leading icon.
        iconRight?.let {
            Icon(painter = painterResource(it), contentDescription = null, tint = color2, modifier = Modifier.size(24.dp))
        }
    }
}

/** The licence plate in a bordered box; a moped's plate may hold a line break (see Vehicle.plateLabel). */
@Composable
fun plateLabel(plate: String) {
    // The plate is uppercased before drawing, so ab123 shows as AB123. Centred alignment keeps
    // each line of a multi-line plate centred inside the border.
    Text(
        text = plate.uppercase(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier
            .border(1.dp, MaterialTheme.colorScheme.onSurface)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    )
}
