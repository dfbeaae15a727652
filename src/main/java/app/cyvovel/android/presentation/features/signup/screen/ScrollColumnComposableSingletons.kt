/*
 * Holds two fixed composable lambdas, each drawing a 64 dp tall, full-width Spacer filled with a
 * vertical gradient between the theme's surface colour and transparent. The first goes from
 * surface at the top to transparent at the bottom, and the second runs the other way. Both take an
 * AnimatedVisibilityScope receiver that they never use, so either can be passed where such scoped
 * content is expected.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ScrollColumnComposableSingletons {
    // Fades from the surface colour to transparent
    @JvmField
    val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Spacer(
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colorScheme.surface,
                                Color.Transparent
                            )
                        )
                    )
            )
    }

    // Fades from transparent to the surface colour
    @JvmField
    val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Spacer(
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                MaterialTheme.colorScheme.surface
                            )
                        )
                    )
            )
    }
}
