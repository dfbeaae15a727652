/*
 * Wraps caller-supplied composable content in a Box that fills the available width and paints the
 * theme's surface color behind it.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier is applied before the background, so any padding it adds stays outside
    // the painted area.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .fillMaxWidth()
    ) {
        content()
    }
}
