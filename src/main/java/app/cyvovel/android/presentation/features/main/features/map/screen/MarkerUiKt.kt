/*
 * Draws map marker icons in Compose from a MarkerUiState. BaseMarker stacks several layers inside
 * a fixed outer box: an optional top icon, a slate shadow circle, a surface ring around a filled
 * inner circle with an optional tinted center icon, an optional status dot, and optional
 * speed-limit and coin badges. Children of a Box draw in declaration order, so each layer paints
 * over the ones before it. SelectedMarker reuses the same circle geometry but uses a dark blue
 * fill, a red border and a red center icon, and draws none of the extra layers.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.common.ui.blueDark
import app.cyvovel.common.ui.redLight
import app.cyvovel.common.ui.slateGray

/**
 * Outer bounds shared by both markers; every layer is placed inside this box relative to
 * markerUiState.size.
 */
private val markerSize = 80.dp

@Composable
internal fun BaseMarker(
    markerUiState: MarkerUiState,
) {
    Box(
        modifier = Modifier.size(markerSize),
        contentAlignment = Alignment.Center
    ) {
        // The 55dp bottom padding shifts the centred area upward, so the top icon sits above the
        // circle; its width is 1.2 times the state size.
        markerUiState.topIcon?.let { topIcon ->
            Image(
                painter = painterResource(topIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 0.5.dp, bottom = 55.dp)
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .width(markerUiState.size * 0.6f * 2)
            )
        }
        // The shadow circle is 2dp smaller than the state size. Its start and bottom padding push
        // the inner circle right and up, so slate shows along the lower edge. For example, with
        // size 40dp the shadow is 38dp, and the inner size(40dp) is clamped to 37 by 36dp.
        Box(
            modifier = Modifier
                .size(markerUiState.size - 2.dp)
                .background(slateGray, CircleShape)
                .padding(start = 1.dp, bottom = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .size(markerUiState.size)
                    .background(MaterialTheme.colorScheme.surface, CircleShape),
                contentAlignment = Alignment.TopStart
            ) {
                // A non-null brush takes precedence; otherwise backgroundColor is converted
                // through Color(...).
                val backgroundModifier = markerUiState.backgroundBrush?.let {
                    Modifier.background(it, CircleShape)
                } ?: Modifier.background(
                    Color(markerUiState.backgroundColor),
                    CircleShape
                )
                // Padding is applied before the background, so the fill is inset by centerPadding
                // and leaves a ring of surface colour around it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(markerUiState.centerPadding)
                        .then(backgroundModifier),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon height is a fraction of the padded circle, and the tint recolours
                    // the whole drawable.
                    markerUiState.centerIcon?.let { centerIcon ->
                        Image(
                            painter = painterResource(centerIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight(markerUiState.centerIconHeightFraction)
                                .align(Alignment.Center),
                            colorFilter = ColorFilter.tint(
                                markerUiState.centerIconTint
                            )
                        )
                    }
                }
            }
        }
        // The dot is half the marker size and is offset a quarter size right and down from the
        // centre. With size 40dp it is 20dp wide and centred 10dp right and 10dp below the middle.
        markerUiState.statusTint?.let { statusTint ->
            val statusSize = remember(markerUiState.size) { markerUiState.size * 0.5f }
            // Status dot drawn at the lower-right of the marker
            Box(
                modifier = Modifier
                    .offset(
                        x = markerUiState.size * 0.25f,
                        y = markerUiState.size * 0.25f
                    )
                    .align(Alignment.Center)
                    .size(statusSize)
                    .background(MaterialTheme.colorScheme.surface, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The inner fill is inset by centerPadding, leaving a surface-coloured ring around
                // the status colour.
                Box(
                    modifier = Modifier
                        .size(statusSize)
                        .padding(markerUiState.centerPadding)
                        .background(statusTint, CircleShape)
                        .align(Alignment.Center)
                )
            }
        }
        // The bottom padding of half the size lifts the badge's centred area, and the negative
        // offset of 0.3 times the size moves it left. With size 40dp this gives 20dp padding,
        // −12dp offset and a 24dp width.
        if (markerUiState.showSpeedLimit) {
            Image(
                painter = painterResource(R.drawable.ic_speed_limit),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = markerUiState.size / 2f)
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .offset(x = -(markerUiState.size * 0.3f))
                    .size(markerUiState.size * 0.6f)
            )
        }
        // Mirrors the speed-limit badge on the right side with a positive offset, so both badges
        // can show at once without overlapping.
        if (markerUiState.showCoins) {
            Image(
                painter = painterResource(R.drawable.ic_coin_marker),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = markerUiState.size / 2f)
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .offset(x = markerUiState.size * 0.3f)
                    .size(markerUiState.size * 0.6f)
            )
        }
    }
}

@Composable
internal fun SelectedMarker(
    markerUiState: MarkerUiState,
    rotation: Int,
    scale: Float,
) {
    Box(
        modifier = Modifier.size(markerSize),
        contentAlignment = Alignment.Center
    ) {
        // Keeps the same size and padding as BaseMarker's shadow circle, but with no background,
        // so the highlighted circle lands in the same spot.
        Box(
            modifier = Modifier
                .size(markerUiState.size - 2.dp)
                .padding(start = 1.dp, bottom = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The 4dp red border is drawn over the blue fill at the circle's edge.
            Box(
                modifier = Modifier
                    .size(markerUiState.size)
                    .background(blueDark, CircleShape)
                    .border(4.dp, redLight, CircleShape),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(markerUiState.centerPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The tint is always redLight here; the state's centerIconTint is ignored.
                    markerUiState.centerIcon?.let { centerIcon ->
                        Image(
                            painter = painterResource(centerIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight(markerUiState.centerIconHeightFraction)
                                .align(Alignment.Center),
                            colorFilter = ColorFilter.tint(redLight)
                        )
                    }
                }
            }
        }
    }
}
