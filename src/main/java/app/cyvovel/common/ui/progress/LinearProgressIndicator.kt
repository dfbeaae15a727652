/*
 * Wraps Material 3's determinate linear progress bar, fixing its colors to the theme's primary and
 * secondaryContainer roles and rounding its ends; progress runs from 0f, empty, to 1f, full.
 */
package app.cyvovel.common.ui.progress

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap

@Composable
fun LinearProgressIndicator(modifier: Modifier, progress: Float) {
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.secondaryContainer,
        strokeCap = StrokeCap.Round,
    )
}
