/*
 * Draws the end-of-trip popup for a vehicle with helmet detection, which asks the rider to put
 * back every helmet before finishing, together with its IDE previews and a shake modifier. The
 * public popup function fills StepPopup with a looping animation, an optional FineInfo block and
 * the helmet status row from renderHelmetInfo. Every button tap becomes an EndTripContract.Event
 * passed to the single onEvent callback. The HelmetMissingPopup state alone decides labels,
 * colours, which events fire and whether the status row shakes. Shake plays its animation when the
 * enabled flag switches from false to true.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.blackTint
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.redLight

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Draws the helmet status row: one icon per helmet, a title and hint built from the counts, and a
 * retry icon. When the retry threshold is reached it also adds a red line under the row.
 */
@Composable
private fun renderHelmetInfo(
    popup: EndTripContract.HelmetMissingPopup,
    onEvent: (EndTripContract.Event) -> Unit
) {
    val context = LocalContext.current
    // Serves as both the row inset and the negative offset of the check badge. A 20dp badge
    // centred in a 32dp box starts 6dp in, so moving it 12dp up and left puts it 6dp outside the
    // box, inside the row padding.
    val padding = 12.dp
    Row(
        modifier = Modifier
            .shake(popup.isShakeAnimationShown)
            .fillMaxWidth()
            .background(
                color = if (popup.isRetryThresholdReached) blackTint else grayLight
            )
            .padding(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons for detected helmets come first at full opacity, and the rest are drawn at 40%.
        // For 1 of 2, the first icon is opaque and the second faded. A total of zero draws no
        // icons.
        for (i in 0 until popup.totalNumberOfHelmets) {
            Box(contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = R.drawable.ic_detected_helmet),
                    modifier = Modifier
                        .size(32.dp)
                        .alpha(if (i < popup.numberOfDetectedHelmets) 1f else 0.4f),
                    contentDescription = null
                )
                // The check badge appears only when every helmet is detected, and then it sits on
                // every icon.
                if (popup.totalNumberOfHelmets == popup.numberOfDetectedHelmets) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_helmet_check),
                        modifier = Modifier
                            .size(20.dp)
                            .offset(x = -padding, y = -padding),
                        contentDescription = null
                    )
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The singular title is used only for exactly one helmet that is detected. Cases such
            // as 0 of 1 or 2 of 2 take the plural string, which fills its detected_helmets and
            // number_of_helmets placeholders, for example with "0" and "1".
            if (popup.totalNumberOfHelmets == 1 && popup.numberOfDetectedHelmets == popup.totalNumberOfHelmets) {
                Text(
                    modifier = Modifier.testTag("HelmetInfoTitle"),
                    text = localizedStringWithContext(context, R.string.trip_end_helmet_detected),
                    style = CheckTypography.subtitleText
                )
            } else {
                Text(
                    modifier = Modifier.testTag("HelmetInfoTitle"),
                    text = localizedStringWithContext(
                        context,
                        R.string.trip_end_helmets_detected,
                        mapOf(
                            "detected_helmets" to popup.numberOfDetectedHelmets.toString(),
                            "number_of_helmets" to popup.totalNumberOfHelmets.toString()
                        )
                    ),
                    style = CheckTypography.subtitleText
                )
            }
            // The hint asking the rider to add a helmet shows only while the two counts differ.
            if (popup.totalNumberOfHelmets != popup.numberOfDetectedHelmets) {
                Text(
                    modifier = Modifier.testTag("HelmetInfoDescription"),
                    text = localizedStringWithContext(context, R.string.trip_end_helmets_add_helmet),
                    style = CheckTypography.bodyText,
                )
            }
        }
        // Clip comes before clickable, so the ripple stays circular. The padding after clickable
        // keeps the touch area at 36dp while the glyph shrinks to 20dp.
        Icon(
            painter = painterResource(id = R.drawable.ic_retry),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .size(36.dp)
                .clickable {
                    onEvent(EndTripContract.Event.OnRefreshHelmetsCountClicked)
                }
                .padding(8.dp)
                .testTag("RefreshHelmetsCount")
        )
    }
    // The divider is emitted after the Row rather than inside it, so the caller's Column places it
    // below the row.
    if (popup.isRetryThresholdReached) {
        Divider(
            thickness = 3.dp,
            color = redLight,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("HighlightLine")
        )
    }
}

/**
 * Shows SaddleIsOpenPopup inside the app theme with callbacks that do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun saddleIsOpenPopupPreview() {
    CheckDefaultTheme {
        SaddleIsOpenPopup(onTryAgainClicked = {}, onSupportClicked = {})
    }
}

/**
 * Public popup for ending a trip on a vehicle with helmet detection. The primary button sends
 * OpenSaddle and the support button sends OnSupportButtonClicked. The secondary button's label and
 * event both switch on the same two state flags.
 */
@Composable
fun segweyWithHelmetDetectionReturnYourHelmetPopup(
    state: EndTripContract.HelmetMissingPopup,
    onEvent: (EndTripContract.Event) -> Unit
) {
    val context = LocalContext.current
    val title = localizedStringWithContext(context, R.string.helmet_info_end_title)
    val description = localizedStringWithContext(context, R.string.helmet_info_end_segwey_description)
    val primaryButtonText = localizedStringWithContext(context, R.string.helmet_info_end_segwey_primary_button_text)
    // This condition matches the one in onSecondaryButtonClicked, so the fallback label is shown
    // exactly when the button sends OnContinueWithMissingHelmetsClicked.
    val secondaryButtonText = if (state.isRetryThresholdReached || state.isAllHelmetsDetected)
        localizedStringWithContext(context, R.string.helmet_info_end_segwey_secondary_button_fallback_text)
    else
        localizedStringWithContext(context, R.string.helmet_info_end_segwey_secondary_button_text)
    val supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text)
    val buttonsPosition = ButtonsPosition.VERTICAL

    StepPopup(
        title = title,
        description = description,
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // The composition loads asynchronously and its value is null until then, so the
                // animation area is empty on the first frames.
                val animation = rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.segway_helmet_check),
                    "images"
                )
                // An iteration count of Integer.MAX_VALUE keeps the animation repeating for as
                // long as the popup is shown.
                LottieAnimation(
                    composition = animation.value,
                    modifier = Modifier
                        .height(240.dp)
                        .testTag("ScooterImage"),
                    iterations = Integer.MAX_VALUE,
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.height(16.dp))
                // FineInfo is shown only while some helmets are still missing, using the same
                // count check as the hint text in renderHelmetInfo.
                if (state.totalNumberOfHelmets != state.numberOfDetectedHelmets) {
                    FineInfo()
                }
                renderHelmetInfo(
                    popup = state,
                    onEvent = onEvent
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        },
        buttonsPosition = buttonsPosition,
        primaryButtonText = primaryButtonText,
        onPrimaryButtonClicked = {
            onEvent(EndTripContract.Event.OpenSaddle)
        },
        secondaryButtonText = secondaryButtonText,
        onSecondaryButtonClicked = {
            if (state.isRetryThresholdReached || state.isAllHelmetsDetected) {
                // Continuing is offered once the retry threshold is reached or all helmets are
                // detected. Before that, the same button asks for another check.
                onEvent(EndTripContract.Event.OnContinueWithMissingHelmetsClicked)
            } else {
                onEvent(EndTripContract.Event.OnRetryHelmetsCheckClicked)
            }
        },
        supportButtonText = supportButtonText,
        onSupportButtonClicked = {
            onEvent(EndTripContract.Event.OnSupportButtonClicked)
        }
    )
}

@Composable
private fun returnedHelmetsPopupPreview() {
    CheckDefaultTheme {
        ReturnedHelmetsPopup(onYesClicked = {}, onNotYetClicked = {}, onSupportClicked = {})
    }
}

@Preview(showBackground = true)
@Composable
private fun segweyOneOutOfTwoPreview() {
    CheckDefaultTheme {
        // This preview and the four after it differ only in the counts and flags passed to
        // HelmetMissingPopup, so each title, highlight and badge case can be viewed on its own.
        segweyWithHelmetDetectionReturnYourHelmetPopup(EndTripContract.HelmetMissingPopup(1, 2, false, false)) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun segweyOneOutOfOnePreview() {
    CheckDefaultTheme {
        segweyWithHelmetDetectionReturnYourHelmetPopup(EndTripContract.HelmetMissingPopup(1, 1, false, false)) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun segweyOneOutOfTwoHighlightedPreview() {
    CheckDefaultTheme {
        segweyWithHelmetDetectionReturnYourHelmetPopup(EndTripContract.HelmetMissingPopup(1, 2, true, false)) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun segweyOneTwoOfTwoPreview() {
    CheckDefaultTheme {
        segweyWithHelmetDetectionReturnYourHelmetPopup(EndTripContract.HelmetMissingPopup(2, 2, false, false)) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun segweyZeroOutOfOnePreview() {
    CheckDefaultTheme {
        segweyWithHelmetDetectionReturnYourHelmetPopup(EndTripContract.HelmetMissingPopup(0, 1, false, false)) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun stepPopupPreview() {
    CheckDefaultTheme {
        // Passes null as content, so the popup is shown with only its text and buttons.
        StepPopup("Title", "Description", null, ButtonsPosition.VERTICAL, "Primary", false, {}, "Secondary", {}, "Support", {})
    }
}

@Preview(showBackground = true)
@Composable
private fun vehicleWithoutHelmetForNiuPreview() {
    CheckDefaultTheme {
        // This preview and the next one differ only in the first string argument, so both vehicle
        // variants can be compared.
        VehicleWithoutHelmetDetectionReturnYourHelmetPopup("niu_moped", false, {}, {}, {})
    }
}

@Preview(showBackground = true)
@Composable
private fun vehicleWithoutHelmetForSegwayPreview() {
    CheckDefaultTheme {
        VehicleWithoutHelmetDetectionReturnYourHelmetPopup("segway_moped", false, {}, {}, {})
    }
}

// Moves the content back and forth horizontally a few times while enabled.
fun Modifier.shake(enabled: Boolean) = composed(
    inspectorInfo = debugInspectorInfo {
        // These entries describe the modifier in the layout inspector and do not change behaviour.
        name = "shake"
        properties["enabled"] = enabled
    }
) {
    // With Reverse mode and 5 iterations of 50ms each, the offset runs 0→10→0→10→0→10dp over about
    // 250ms and then rests at 10dp while enabled stays true. It replays only when enabled turns
    // true again after being false, because the target must change.
    val shakeOffset by animateDpAsState(
        targetValue = if (enabled) 10.dp else 0.dp,
        animationSpec = repeatable(
            iterations = 5,
            animation = tween(
                durationMillis = 50,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        )
    )

    // When disabled, the offset is forced to 0 instead of using the animated value, so the row
    // snaps back rather than easing home.
    offset(x = if (enabled) shakeOffset else 0.dp)
}
