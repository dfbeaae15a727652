/*
 * Draws a full-width, 24dp-tall strip that fades from transparent at its top edge to solid black,
 * unrotated, as the counterpart of FlippedGradient.
 */
package app.cyvovel.common.ui.scrollable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

object Gradient {

    @Composable
    fun AnimatedVisibilityScope.drawGradient() {
        // The brush reaches black at the halfway stop, 12dp down, and because verticalGradient
        // clamps past its last stop, the lower 12dp stays solid black.
        Box(
            modifier =
                Modifier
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
