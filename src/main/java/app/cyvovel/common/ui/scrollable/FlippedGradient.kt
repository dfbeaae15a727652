/*
 * Draws a full-width, 24dp-tall strip that fades between black and transparent, as the upside-down
 * twin of Gradient.drawGradient.
 */
package app.cyvovel.common.ui.scrollable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

object FlippedGradient {

    /**
     * Being an extension on AnimatedVisibilityScope, it can only be called inside
     * AnimatedVisibility content, though its body does not use the scope.
     */
    @Composable
    fun AnimatedVisibilityScope.drawFlippedGradient() {
        // The 180° rotation flips the drawn gradient, so the top half is solid black and the fade
        // reaches transparent at the bottom edge.
        Box(
            modifier =
                Modifier
                    .rotate(180f)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(
                        brush =
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.5f to Color.Black,
                            ),
                        shape = RectangleShape,
                    ),
        )
    }
}
