/*
 * Shows dialog content that slides in from the right edge and back out whenever the caller's
 * visible flag changes, painted on the given background color and aligned within the enclosing
 * constraints box.
 */
package app.cyvovel.common.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun BoxWithConstraintsScope.animatedDialogContent(
    alignment: Alignment,
    visible: MutableState<Boolean>,
    background: Color,
    content: @Composable BoxWithConstraintsScope.() -> Unit
) {
    // Returning the full width as the offset starts and ends the slide with the panel fully past
    // the right edge, using the default tween timing.
    AnimatedVisibility(
        visible = visible.value,
        modifier = Modifier.align(alignment = alignment),
        enter = slideInHorizontally(initialOffsetX = { offset -> offset }, animationSpec = tween()),
        exit = slideOutHorizontally(targetOffsetX = { offset -> offset }, animationSpec = tween())
    ) {
        Box(modifier = Modifier.background(color = background)) {
            // The content runs with the outer BoxWithConstraintsScope as receiver, so it reads the
            // parent's constraints, not those of the inner Box.
            this@animatedDialogContent.content()
        }
    }
}
