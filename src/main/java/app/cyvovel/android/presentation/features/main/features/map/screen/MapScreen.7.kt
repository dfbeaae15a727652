package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun MapDialogNotification(
    page: MapNotificationPage?,
    dismissVisibleNotification: () -> Unit
) {
    val context = LocalContext.current
    // Any tap on the dimmed backdrop dismisses the notification.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = dismissVisibleNotification)
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.25f)),
        propagateMinConstraints = false
    ) {
        // It enters by sliding down from one full height above and leaves by sliding downward.
        AnimatedVisibility(
            visible = page != null,
            modifier = Modifier.align(Alignment.Center),
            enter = slideInVertically { -it },
            exit = slideOutVertically { it }
        ) {
            // The exit animation runs after page becomes null, so the content is still drawn with
            // a null page and must handle it.
            MapDialogContent(
                scope = this,
                boxScope = this@BoxWithConstraints,
                page = page,
                dismissVisibleNotification = dismissVisibleNotification,
                context = context
            )
        }
    }
}
