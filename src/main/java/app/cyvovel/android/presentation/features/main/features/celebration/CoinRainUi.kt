/*
 * Draws a full-screen celebration in which 201 coin images fall from above the top edge and fade
 * out. Each coin gets its own random size, horizontal start, delay, spin direction and starting
 * angle. CoinRainUi measures the screen and bottom inset once, then waits for the final
 * LaunchedEffect to set a visibility flag, so the coins are only composed from the next
 * composition on. Each coin then runs its own 0-to-1 animation that writes its vertical offset,
 * alpha and rotation into remembered state, which the Image modifiers read. CoinRainPreview wraps
 * the UI in the app theme.
 */
package app.cyvovel.android.presentation.features.main.features.celebration

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.common.ui.CheckDefaultTheme
import kotlin.math.roundToInt
import kotlin.random.Random

@Composable
fun CoinRainPreview() {
    CheckDefaultTheme {
        CoinRainUi()
    }
}

@Composable
fun CoinRainUi() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current
        val insets = WindowInsets.systemBars

        // These remember calls have no keys, so the pixel sizes and inset are computed in the
        // first composition and kept after that.
        val screenWidthPx = remember {
            with(density) { configuration.screenWidthDp.dp.toPx() }
        }
        val screenHeightPx = remember {
            with(density) { configuration.screenHeightDp.dp.toPx() }
        }

        val insetsBottomPx = remember {
            insets.getBottom(density)
        }

        val coinImage = painterResource(R.drawable.ic_coin)
        val hapticFeedback = LocalHapticFeedback.current

        val visible = remember { mutableStateOf(false) }

        if (visible.value) {
            repeat(201) {
                // This scale only feeds scaledWidth, which sets each coin's horizontal range,
                // start height and fall speed; the drawn size comes from coinScale below.
                val scale = remember { Random.nextDouble(0.5, 1.5) }
                val scaledWidth = remember { (coinImage.intrinsicSize.width * scale).toInt() }

                // The range runs one coin width past each side, so a coin can start partly off
                // screen; a 40px coin on a 1080px screen gets an x from -40 to 1119.
                val xOffsetPx = remember {
                    mutableStateOf(
                        Random.nextInt(-scaledWidth, screenWidthPx.roundToInt() + scaledWidth)
                    )
                }
                // Each coin starts above the visible area
                val yOffsetPx =
                    remember { mutableStateOf(-(scaledWidth * 2) - insetsBottomPx) }
                val alpha = remember { mutableStateOf(1f) }
                val coinScale = remember { Random.nextDouble(0.5, 1.5).toFloat() }
                val initialRotation = remember { Random.nextDouble(0.0, 360.0).toFloat() }
                val rotation = remember { mutableStateOf(initialRotation) }

                // Picks +1 or -1, which sets the spin direction.
                val sed = remember { Random.nextBoolean().let { if (it) 1f else -1f } }

                // The maximum delay grows with the coin's index: coin 0 always starts at once,
                // while coin 100 waits 0 to 900 ms.
                val delayMillis = remember { it * Random.nextInt(0, 10) }

                // Wider coins fall faster. A 2400px screen and a 60px coin give 4000 ms. At
                // progress 0, y is -(2 × width + inset). At progress 1, it reaches screenHeightPx.
                // Alpha fades in step with progress, and the coin makes two full turns from its
                // starting angle.
                LaunchedEffect(Unit) {
                    animate(
                        initialValue = 0f,
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = (screenHeightPx * 100 / scaledWidth).roundToInt(),
                            delayMillis = delayMillis,
                            easing = CubicBezierEasing(0.2f, 0.0f, 0.4f, 1.0f),
                        ),
                        block = { value, _ ->
                            yOffsetPx.value =
                                (value * (screenHeightPx + scaledWidth * 2 + insetsBottomPx)).toInt() - scaledWidth * 2 - insetsBottomPx
                            alpha.value = 1f - value
                            rotation.value = value * (360f * 2) * sed + initialRotation
                        },
                    )
                }

                // The offsets are kept in pixels and converted back to dp here.
                Image(
                    painter = coinImage,
                    contentDescription = null,
                    modifier = Modifier
                        .scale(coinScale)
                        .wrapContentSize(unbounded = true)
                        .offset(x = with(density) { xOffsetPx.value.toDp() }, y = with(density) { yOffsetPx.value.toDp() })
                        .alpha(alpha.value)
                        .rotate(rotation.value),
                )
            }
        }

        // Setting the flag after the first composition makes the coins appear in the next one.
        LaunchedEffect(Unit) {
            visible.value = true
        }
    }
}
