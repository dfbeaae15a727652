/*
 * Builds the frame of the map notification dialog: a full-width, surface-colored box aligned to
 * the bottom of the enclosing constraints scope. It passes the page, dismiss callback and context
 * to MapDialogNotificationContent to fill that box.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MapDialogNotificationFrame(
    private val scope: BoxWithConstraintsScope,
    private val page: MapNotificationPage?,
    private val onDismiss: () -> Unit,
    private val context: Context
) {

    @Composable
    fun AnimatedVisibilityScope.renderVisibleContent() {
        // A minimum of a third of the max height, so 900 dp gives 300 dp, and a zero max height
        // gives 200 dp.
        val height = if (scope.maxHeight == 0.dp) 200.dp else scope.maxHeight / 3f
        // Alignment is only available inside a box scope, so the modifier is built within the
        // stored scope.
        val modifier = with(scope) {
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = height)
                .background(color = MaterialTheme.colorScheme.surface)
                .align(Alignment.BottomCenter)
        }

        BoxWithConstraints(
            modifier = modifier,
            propagateMinConstraints = false
        ) {
            with(MapDialogNotificationContent(page, onDismiss, context)) {
                renderContent()
            }
        }
    }
}
