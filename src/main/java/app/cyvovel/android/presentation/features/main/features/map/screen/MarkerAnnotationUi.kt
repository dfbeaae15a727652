/*
 * Draws a map marker annotation: a bubble with an optional walking hint and a label, sitting above
 * a vehicle marker. The single expanded flag drives three things together: whether the bubble is
 * shown, the marker's target size and the marker's alpha. The marker reuses SelectedMarker with a
 * MarkerUiState built here. Its size comes from an animated Dp state that a private extension
 * unwraps to a Float before it is turned back into dp. Two previews render the expanded and
 * collapsed states at the same 200 by 132 dp box size.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.common.ui.CheckDefaultTheme

@Composable
fun MarkerAnnotationUi(
    hint: String?,
    label: String,
    expanded: Boolean = false,
    speedLimit: Int,
    vehicleType: VehicleType,
) {
    // The bubble is aligned TopCenter and the marker Center inside this fixed-height box, so at 56
    // dp the marker can overlap the bubble's area. The preview sizes match these dimensions.
    Box(
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp, top = 8.dp)
            .defaultMinSize(minWidth = 200.dp)
            .height(132.dp),
    ) {

        // Bubble
        AnimatedVisibility(
            visible = expanded,
            enter = expandHorizontally(expandFrom = Alignment.CenterHorizontally),
            exit = shrinkHorizontally(shrinkTowards = Alignment.CenterHorizontally),
            modifier = Modifier.align(Alignment.TopCenter)
        ) {
            // Bubble body; the inner Row's surface background paints over the LightGray Surface
            // color wherever the Row covers it.
            Surface(
                color = Color.LightGray,
                elevation = 8.dp,
            ) {
                Row(
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // With a null hint the whole walking-icon segment is skipped, and the bubble
                    // holds only the label.
                    if (hint != null) {
                        Row(
                            modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The null content description leaves the icon unannounced to
                            // accessibility services, so only the hint text is read out.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_walking),
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.surface,
                                modifier = Modifier.padding(
                                    start = 8.dp,
                                )
                            )
                            Text(
                                text = hint,
                                modifier = Modifier.padding(
                                    start = 2.dp,
                                    end = 8.dp,
                                    top = 8.dp,
                                    bottom = 8.dp,
                                ),
                                style = MaterialTheme.typography.labelMedium.copy(
                                    color = MaterialTheme.colorScheme.surface,
                                    letterSpacing = 0.05.em,
                                ),
                            )
                        }
                    }
                    // The label is drawn at 60% opacity in surfaceVariant over the surface
                    // background, which is the reverse of the hint segment's colors.
                    Text(
                        modifier = Modifier
                            .padding(8.dp)
                            .alpha(0.6f),
                        text = label,
                        style = MaterialTheme.typography.labelMedium.copy(
                            color = MaterialTheme.colorScheme.surfaceVariant,
                            letterSpacing = 0.05.em,
                        ),
                    )
                }
            }
        }

        // When expanded changes, the size animates toward 56 dp (expanded) or 28 dp (collapsed)
        // over 100 ms. Because the value is read during composition, this composable recomposes on
        // each animation frame.
        val animatedSize: State<Dp> = animateDpAsState(
            targetValue = if (expanded) 56.dp else 28.dp,
            animationSpec = tween(durationMillis = 100),
        )

        // Selected marker
        Box(
            modifier = Modifier.align(Alignment.Center),
        ) {
            // At alpha 0 the collapsed marker is invisible but still laid out and still animating
            // its size. The offset shifts it half a dp right and one dp up.
            Box(
                modifier = Modifier
                    .alpha(if (expanded) 1f else 0f)
                    .offset(x = 0.5.dp, y = (-1).dp),
            ) {
                // Coins show only for a positive speedLimit, so 40 shows them while 0 or -5 does
                // not. The icon is the moped only for MOPED and the car for every other vehicle
                // type.
                SelectedMarker(
                    MarkerUiState(
                        selected = true,
                        showCoins = speedLimit > 0,
                        showSpeedLimit = false,
                        centerIcon = if (vehicleType == VehicleType.MOPED)
                            R.drawable.ic_moped
                        else
                            R.drawable.ic_car,
                        size = animatedSize.animatedSizeDp().dp,
                    ),
                    rotation = 0,
                    scale = 1f,
                )
            }
        }
    }
}

/**
 * Expanded preview: the bubble shows the hint segment and the label, and the marker is visible at
 * full size.
 */
@Preview(
    widthDp = 200,
    heightDp = 132,
    showBackground = true,
)
@Composable
private fun MarkerAnnotationPreview() {
    CheckDefaultTheme {
        MarkerAnnotationUi(
            hint = "148m",
            label = "Mayakovskaya",
            expanded = true,
            speedLimit = 40,
            vehicleType = VehicleType.MOPED,
        )
    }
}

/**
 * Collapsed preview: the bubble is hidden and the marker has alpha 0, so only the background is
 * drawn.
 */
@Preview(
    widthDp = 200,
    heightDp = 132,
    showBackground = true,
)
@Composable
private fun MarkerAnnotationNoShowPreview() {
    CheckDefaultTheme {
        MarkerAnnotationUi(
            hint = "222m",
            label = "Chekhovskaya",
            expanded = false,
            speedLimit = 60,
            vehicleType = VehicleType.CAR,
        )
    }
}

/**
 * Reads the current animated Dp and returns its raw float, so a state at 56.dp yields 56f. The
 * caller turns that float back into dp with .dp.
 */
private fun State<Dp>.animatedSizeDp(): Float {
    return this.value.value
}
