/*
 * Holds a composable lambda that renders the fifteen styles of the shared typography value as a
 * scrolling list. Each row is drawn in its own style and labeled with the style's name and font
 * size.
 */
package app.cyvovel.common.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lists every typography style, rendered in that style, with its size
internal val typographyPreviewContent: @Composable () -> Unit = {
    val typeEntries = listOf(
        typography.displayLarge to "displayLarge",
        typography.displayMedium to "displayMedium",
        typography.displaySmall to "displaySmall",
        typography.headlineLarge to "headlineLarge",
        typography.headlineMedium to "headlineMedium",
        typography.headlineSmall to "headlineSmall",
        typography.titleLarge to "titleLarge",
        typography.titleMedium to "titleMedium",
        typography.titleSmall to "titleSmall",
        typography.bodyLarge to "bodyLarge",
        typography.bodyMedium to "bodyMedium",
        typography.bodySmall to "bodySmall",
        typography.labelLarge to "labelLarge",
        typography.labelMedium to "labelMedium",
        typography.labelSmall to "labelSmall",
    )
    LazyColumn {
        // Each Pair is destructured into (style, name). LazyColumn composes only the rows
        // currently on screen. The label prints fontSize in its string form, with the unit
        // included.
        items(typeEntries) { (style, name) ->
            Text(
                text = "$name ${style.fontSize}",
                style = style,
            )
        }
    }
}
