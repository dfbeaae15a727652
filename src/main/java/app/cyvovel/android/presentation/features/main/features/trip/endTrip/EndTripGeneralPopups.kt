/*
 * Builds the end-of-trip popups as Jetpack Compose UI. Each popup composable other than FineInfo
 * and StepPopup resolves its texts through the localizedString helpers and passes them, with its
 * callbacks, to StepPopup. StepPopup lays out an uppercased title, an optional description,
 * optional custom content, a horizontal or vertical button group, and a support row under a
 * divider. The button slot a callback fills decides where that button appears and how it is
 * styled, so each popup picks its slots and ButtonsPosition. The private previews wrap popups in
 * CheckDefaultTheme and Surface with no-op callbacks.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringFromContext
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.buttonBackground
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.white
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import java.util.Locale

/**
 * Uses the vertical layout, with the take-a-photo action in the primary slot on top and retry in
 * the secondary slot below it. The empty content lambda draws nothing between the description and
 * the buttons. The retry label is resolved through localizedStringById, while the other texts use
 * the context-based helper.
 */
@Composable
fun AfterTripPhotoPopup(
    onTakeAPhotoButtonClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_error_needs_after_trip_photo_title),
        description = localizedStringWithContext(context, R.string.trip_end_error_needs_after_trip_photo_description),
        content = {
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = localizedStringWithContext(context, R.string.trip_end_needs_after_trip_photo_primary_button_text),
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = onTakeAPhotoButtonClicked,
        secondaryButtonText = localizedStringById(R.string.trip_end_error_retry_button),
        onSecondaryButtonClicked = onRetryClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

/**
 * Emits a gray, centered warning banner and then a 16dp gap without wrapping them in a layout, so
 * the caller's parent places the two. Inside a Column they stack, while inside a Row they would
 * sit side by side.
 */
@Composable
fun FineInfo() {
    val context = LocalContext.current
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(grayLight)
            .padding(8.dp)
            .testTag("InfoText"),
        text = localizedStringWithContext(context, R.string.trip_end_return_helmet_warning),
        textAlign = TextAlign.Center,
        style = CheckTypography.bodyText
    )
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Title and description are looked up by a resource name built from errorKey, so every key needs
 * matching trip_end_error_<key>_title and trip_end_error_<key>_description entries. For example,
 * the preview's errorKey "key" requests trip_end_error_key_title and
 * trip_end_error_key_description. With primaryButtonText null, only the retry button in the
 * secondary slot and the support row are shown.
 */
@Composable
fun GeneralErrorPopup(
    errorKey: String,
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current
    StepPopup(
        title = localizedStringFromContext(context, "trip_end_error_${errorKey}_title"),
        description = localizedStringFromContext(context, "trip_end_error_${errorKey}_description"),
        content = {
            // No content
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = null,
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = null,
        secondaryButtonText = localizedStringWithContext(context, R.string.trip_end_error_retry_button),
        onSecondaryButtonClicked = onTryAgainClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

@Preview
@Composable
private fun GeneralErrorPopupPreview() {
    CheckDefaultTheme {
        Surface {
            GeneralErrorPopup(
                errorKey = "key",
                onTryAgainClicked = {},
                onSupportClicked = {}
            )
        }
    }
}

/**
 * Uses the horizontal layout with only a primary button, so that single weight-1F button spans the
 * whole row. Retry is wired to the primary slot here, not the secondary one.
 */
@Composable
fun HelmetsCaseIsOpenPopup(
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_error_tailbox_open_title),
        description = localizedStringWithContext(context, R.string.trip_end_error_tailbox_open_description),
        content = {
        },
        buttonsPosition = ButtonsPosition.HORIZONTAL,
        primaryButtonText = localizedStringWithContext(context, R.string.trip_end_tailbox_open_primary_button_text),
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = onTryAgainClicked,
        secondaryButtonText = null,
        onSecondaryButtonClicked = null,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

@Preview
@Composable
private fun HelmetsCaseIsOpenPopupPreview() {
    CheckDefaultTheme {
        Surface {
            HelmetsCaseIsOpenPopup(onTryAgainClicked = {}, onSupportClicked = {})
        }
    }
}

/**
 * vehicleModel "niu_moped" takes the Niu branch in every check, so this preview shows the Niu
 * description and animation, has no primary button, and shows only the continue button above the
 * support row.
 */
@Preview
@Composable
private fun NiuHelmetDetectionReturnYourHelmetWarningPopupPreview() {
    CheckDefaultTheme {
        Surface {
            VehicleWithoutHelmetDetectionReturnYourHelmetPopup(
                vehicleModel = "niu_moped",
                isLoading = false,
                onOpenSaddleClicked = {},
                onContinueClicked = {},
                onSupportClicked = {}
            )
        }
    }
}

/**
 * Has the same vertical shape as OutsideOfServiceAreaPopup: viewing the service area is the
 * primary action on top and retry is the secondary action below. Only the strings differ.
 */
@Composable
fun OutOfTheParkingZonePopup(
    onViewServiceAreaClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_no_park_zone_popup_title),
        description = localizedStringWithContext(context, R.string.trip_end_no_park_zone_popup_description),
        content = {
            // No content
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = localizedStringWithContext(context, R.string.trip_end_no_park_zone_popup_primary_button_text),
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = onViewServiceAreaClicked,
        secondaryButtonText = localizedStringWithContext(context, R.string.trip_end_no_park_zone_popup_secondary_button_text),
        onSecondaryButtonClicked = onTryAgainClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

/**
 * The primary slot opens the service-area view and the secondary slot retries. The vertical layout
 * stacks them in that order above the support row.
 */
@Composable
fun OutsideOfServiceAreaPopup(
    onViewServiceAreaClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_service_area_popup_title),
        description = localizedStringWithContext(context, R.string.trip_end_service_area_popup_description),
        content = {
            // No content
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = localizedStringWithContext(context, R.string.trip_end_service_area_popup_primary_button_text),
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = onViewServiceAreaClicked,
        secondaryButtonText = localizedStringWithContext(context, R.string.trip_end_service_area_popup_secondary_button_text),
        onSecondaryButtonClicked = onTryAgainClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

/**
 * Not-yet is wired to the primary slot and yes to the secondary slot. StepPopup's horizontal Row
 * draws the secondary button first, so yes appears on the left and not-yet on the right. Each
 * takes half the width, with an 8dp gap between them.
 */
@Composable
fun ReturnedHelmetsPopup(
    onYesClicked: () -> Unit,
    onNotYetClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_returned_helmets_title),
        description = localizedStringWithContext(context, R.string.trip_end_returned_helmets_description),
        content = {
        },
        buttonsPosition = ButtonsPosition.HORIZONTAL,
        primaryButtonText = localizedStringWithContext(context, R.string.trip_end_returned_helmets_primary_button_text),
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = onNotYetClicked,
        secondaryButtonText = localizedStringWithContext(context, R.string.trip_end_returned_helmets_secondary_button_text),
        onSecondaryButtonClicked = onYesClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

@Preview
@Composable
private fun ReturnedHelmetsPopupPreview() {
    CheckDefaultTheme {
        Surface {
            ReturnedHelmetsPopup(onYesClicked = {}, onNotYetClicked = {}, onSupportClicked = {})
        }
    }
}

/**
 * Only the secondary slot is filled, so the vertical layout renders a single full-width button
 * filled with buttonBackground and white text above the support row. Its label comes from the
 * trip_end_saddle_open_primary_button_text resource.
 */
@Composable
fun SaddleIsOpenPopup(
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.trip_end_error_saddle_open_title),
        description = localizedStringWithContext(context, R.string.trip_end_error_saddle_open_description),
        content = {
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = null,
        primaryButtonEnabled = false,
        onPrimaryButtonClicked = null,
        secondaryButtonText = localizedStringWithContext(context, R.string.trip_end_saddle_open_primary_button_text),
        onSecondaryButtonClicked = onTryAgainClicked,
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = onSupportClicked
    )
}

@Preview
@Composable
private fun SaddleIsOpenPopupPreview() {
    CheckDefaultTheme {
        Surface {
            SaddleIsOpenPopup(onTryAgainClicked = {}, onSupportClicked = {})
        }
    }
}


@Composable
private fun SegweyWithoutHelmetDetectionHelmetDetectionReturnYourHelmetWarningPopupPreview() {
    CheckDefaultTheme {
        Surface {
            VehicleWithoutHelmetDetectionReturnYourHelmetPopup(
                vehicleModel = "segway",
                isLoading = false,
                onOpenSaddleClicked = {},
                onContinueClicked = {},
                onSupportClicked = {}
            )
        }
    }
}

/**
 * Buttons appear only for slots whose text is non-null, and a slot with text but a null callback
 * draws a button that does nothing. When primaryButtonEnabled is true, primary clicks are dropped,
 * and in the vertical layout the flag also drives LoadingButton's isLoading. It defaults to false,
 * so the primary button responds unless a caller passes true. The support row is always drawn and
 * always calls onSupportButtonClicked.
 */
@Composable
fun StepPopup(
    title: String,
    description: String?,
    content: (@Composable () -> Unit)?,
    buttonsPosition: ButtonsPosition,
    primaryButtonText: String?,
    primaryButtonEnabled: Boolean = false,
    onPrimaryButtonClicked: (() -> Unit)?,
    secondaryButtonText: String?,
    onSecondaryButtonClicked: (() -> Unit)?,
    supportButtonText: String,
    onSupportButtonClicked: () -> Unit,
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(24.dp)
    ) {
        // Locale.ROOT keeps the uppercase mapping independent of the device locale, so letters
        // such as i are not turned into locale-specific forms like the Turkish dotted capital.
        Text(
            text = title.uppercase(Locale.ROOT),
            modifier = Modifier.testTag("PopupTitle"),
            style = CheckTypography.Heading.heading2(context)
        )
        // The 12dp gap is emitted only together with a description, so a null description puts the
        // title directly above the 16dp spacer.
        description?.let {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = it,
                modifier = Modifier.testTag("PopupDescription"),
                style = CheckTypography.bodyText
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The popups in this file pass empty lambdas instead of null, which also draws nothing
        // here.
        content?.invoke()
        when (buttonsPosition) {
            // The secondary button is on the left and the primary on the right, each with weight
            // 1F, so two buttons split the width and a lone button fills it. In this branch the
            // secondary label is uppercased and the primary label is not, the reverse of the
            // vertical branch.
            ButtonsPosition.HORIZONTAL -> {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    secondaryButtonText?.let { secondaryButtonText ->
                        DefaultButton(
                            text = secondaryButtonText.uppercase(java.util.Locale.ROOT),
                            onClick = {
                                onSecondaryButtonClicked?.invoke()
                            },
                            modifier = Modifier
                                .weight(1F)
                                .testTag("PopupSecondaryButton"),
                        )
                    }
                    // The 8dp gap is needed only between two buttons. With a single button it
                    // would leave an empty strip beside it.
                    if (primaryButtonText != null && secondaryButtonText != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // In this branch isLoading is fixed at false, so primaryButtonEnabled only
                    // blocks clicks and never shows a loader. StepPopupPreview passes true, which
                    // yields a primary button that looks normal but ignores taps.
                    primaryButtonText?.let { primaryButtonText ->
                        LoadingButton(
                            modifier = Modifier
                                .weight(1F)
                                .background(buttonBackground)
                                .testTag("PopupPrimaryButton"),
                            isLoading = false,
                            text = primaryButtonText,
                            onClick = {
                                if (!primaryButtonEnabled) {
                                    onPrimaryButtonClicked?.invoke()
                                }
                            },
                            style = CheckTypography.legacyButton(context).copy(color = white),
                            loaderColor = white,
                        )
                    }
                }
            }
            // The primary button goes on top with a white background, followed by 8dp, then the
            // secondary button filled with buttonBackground and white text. The 8dp spacer sits
            // inside the primary let, so it disappears when there is no primary button and the
            // secondary button moves up.
            ButtonsPosition.VERTICAL -> {
                primaryButtonText?.let { primaryButtonText ->
                    LoadingButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(white)
                            .testTag("PopupPrimaryButton"),
                        isLoading = primaryButtonEnabled,
                        text = primaryButtonText.uppercase(java.util.Locale.ROOT),
                        onClick = {
                            if (!primaryButtonEnabled) {
                                onPrimaryButtonClicked?.invoke()
                            }
                        },
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                secondaryButtonText?.let { secondaryButtonText ->
                    LoadingButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(buttonBackground)
                            .testTag("PopupSecondaryButton"),
                        isLoading = false,
                        text = secondaryButtonText,
                        onClick = {
                            onSecondaryButtonClicked?.invoke()
                        },
                        style = CheckTypography.legacyButton(context).copy(color = white),
                        loaderColor = white,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Divider(modifier = Modifier.fillMaxWidth(), color = grayLight)
        // clickable comes before padding in the modifier chain, so the 8dp vertical padding lies
        // inside the tappable area. The whole full-width row, not only the text, triggers
        // onSupportButtonClicked.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onSupportButtonClicked()
                }
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = supportButtonText,
                modifier = Modifier.testTag("PopupSupportButton"),
                style = CheckTypography.labelBold()
            )
            Spacer(modifier = Modifier.width(12.dp))
            // A null contentDescription marks the icon as decorative for accessibility; the Text
            // beside it carries the label.
            Icon(
                painter = painterResource(id = R.drawable.ic_menu_support),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

/**
 * Fills every optional slot, so PopupTitle, PopupDescription, PopupSecondaryButton,
 * PopupPrimaryButton and PopupSupportButton all render together in the horizontal layout.
 */
@Preview
@Composable
private fun StepPopupPreview() {
    CheckDefaultTheme {
        Surface {
            StepPopup(
                title = "title",
                description = "description",
                content = { Text(text = "X", modifier = Modifier.size(40.dp)) },
                buttonsPosition = ButtonsPosition.HORIZONTAL,
                primaryButtonText = "primaryText",
                primaryButtonEnabled = true,
                onPrimaryButtonClicked = {},
                secondaryButtonText = "secondaryText",
                onSecondaryButtonClicked = {},
                supportButtonText = "supportText",
                onSupportButtonClicked = {}
            )
        }
    }
}

/**
 * Any vehicleModel other than exactly "niu_moped", including null, takes the Segway path for the
 * description, the animation and the primary button. isLoading is passed as primaryButtonEnabled,
 * so while it is true the open-saddle button shows its loader and ignores taps. The continue
 * button stays active throughout.
 */
@Composable
fun VehicleWithoutHelmetDetectionReturnYourHelmetPopup(
    vehicleModel: String?,
    isLoading: Boolean,
    onOpenSaddleClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val context = LocalContext.current

    StepPopup(
        title = localizedStringWithContext(context, R.string.helmet_info_end_title),
        description = localizedStringWithContext(context, 
            if (vehicleModel == "niu_moped") R.string.helmet_info_end_niu_description
            else R.string.helmet_info_end_segwey_description
        ),
        content = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // rememberLottieComposition loads the raw resource asynchronously, so composition
                // is null at first and LottieAnimation draws nothing until loading finishes.
                // imageAssetsFolder names where image assets referenced by the animation are read
                // from.
                val composition by rememberLottieComposition(
                    spec = LottieCompositionSpec.RawRes(
                        if (vehicleModel == "niu_moped") R.raw.niu_helmet_check else R.raw.segway_helmet_check
                    ),
                    imageAssetsFolder = "images"
                )
                // IterateForever loops the animation for as long as the popup stays in
                // composition, and FillHeight scales it to fit the fixed 240dp height.
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier
                        .height(240.dp)
                        .testTag("ScooterImage"),
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        },
        buttonsPosition = ButtonsPosition.VERTICAL,
        // The Niu moped has no saddle button
        primaryButtonText = if (vehicleModel == "niu_moped") null
        else localizedStringWithContext(context, R.string.helmet_info_end_segwey_primary_button_text),
        primaryButtonEnabled = isLoading,
        onPrimaryButtonClicked = {
            if (vehicleModel != "niu_moped") {
                // The guard stops onOpenSaddleClicked from firing for the Niu model. For that
                // model primaryButtonText is also null, so the button is not drawn at all.
                onOpenSaddleClicked()
            }
        },
        secondaryButtonText = localizedStringById(R.string.helmet_info_end_segwey_secondary_button_fallback_text),
        onSecondaryButtonClicked = {
            onContinueClicked()
        },
        supportButtonText = localizedStringWithContext(context, R.string.trip_end_popup_support_button_text),
        onSupportButtonClicked = {
            onSupportClicked()
        }
    )
}
