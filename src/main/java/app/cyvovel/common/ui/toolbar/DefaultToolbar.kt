/*
 * Builds a full-width top bar with a navigation icon on the left, an optional centred title, and
 * an empty box on the right that balances the icon. The icon animates between a back arrow and a
 * close mark. Turning off navigation removes both the icon and the balancing box.
 */
package app.cyvovel.common.ui.toolbar

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R

@Composable
fun DefaultToolbar(
    showBackArrow: Boolean,
    showNavigation: Boolean = true,
    onNavigateClick: () -> Unit,
    title: String? = null
) {
    // zIndex(1f) draws the bar above its siblings in a Box-like parent, so content that scrolls
    // underneath does not cover it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showNavigation) {
            // When showBackArrow changes, the two drawables cross-fade instead of swapping
            // instantly.
            Crossfade(targetState = showBackArrow, label = "") {
                Icon(
                    painter = painterResource(
                        id = if (it) {
                            R.drawable.ic_arrow_left
                        } else {
                            R.drawable.ic_close
                        },
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(24.dp)
                        .clickable(onClick = onNavigateClick)
                )
            }
        }

        // With a null title nothing is drawn here, and SpaceBetween pushes the icon and the spacer
        // to opposite ends. Otherwise weight(1f) gives the text all the width left between them.
        title?.let {
            Text(
                text = it.uppercase(),
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp, bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
        }

        if (showNavigation) {
            // With 24dp padding on each side around a 24dp box, it is 72dp wide. That matches a
            // 24dp icon with the same padding, so the title stays centred across the whole bar.
            Box(
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp, 24.dp)
            ) {}
        }
    }
}
