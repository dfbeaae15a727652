/*
 * Shows the caller's content and, while loading is true, hides it and overlays three small pulsing
 * dots centred on top. The content stays composed at zero alpha, so the outer box keeps the
 * content's size and toggling loading does not shift the layout. Each dot drives its own
 * remembered Animatable from a LaunchedEffect.
 */
package app.cyvovel.common.ui.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.common.ui.CheckDefaultTheme

@Composable
fun Loader(
    loading: Boolean = false,
    color: Color = MaterialTheme.colorScheme.onSurface,
    content: @Composable () -> Unit = {},
) {
    Box(contentAlignment = Alignment.Center) {
        // Alpha 0 rather than removal keeps the content's measured size, so the dots centre where
        // it was.
        Box(
            modifier = Modifier.alpha(if (loading) 0f else 1f)
        ) {
            content()
        }
        // When loading turns false the dot row leaves composition, which cancels the dot
        // animations.
        AnimatedContent(
            targetState = loading,
        ) {
            if (it) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Three dots pulsing with staggered start offsets
                    listOf(400, 200, 0).forEach {
                        // Inside forEach, it is the start offset in milliseconds, not the loading
                        // flag.
                        val alpha = remember { Animatable(1f) }
                        LaunchedEffect(alpha) {
                            // Alpha runs from 1 to 0.25 in 300ms and back, a 600ms cycle.
                            // FastForward starts each dot at once but skipped ahead, so the 400ms
                            // dot begins 100ms into its return toward 1, keeping the three dots
                            // out of phase.
                            alpha.animateTo(
                                0.25f,
                                infiniteRepeatable(
                                    tween(300),
                                    RepeatMode.Reverse,
                                    StartOffset(it, StartOffsetType.FastForward)
                                )
                            )
                        }
                        Surface(
                            color = color,
                            modifier = Modifier
                                .alpha(alpha.value)
                                .size(6.dp)
                        ) {}
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun LoaderPreview() {
    CheckDefaultTheme {
        Loader(false)
    }
}
