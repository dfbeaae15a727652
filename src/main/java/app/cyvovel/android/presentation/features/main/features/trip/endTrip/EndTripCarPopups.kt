/*
 * Builds the car popups shown while a trip is being ended, each as a thin wrapper around
 * StepPopup. Every public composable reads the current Context and resolves its texts through
 * localizedStringWithContext. It then forwards those texts and the caller's click lambdas into
 * StepPopup, which does the layout and draws the buttons. No state is kept here; the caller
 * decides which popup appears and what each click does. The private previews render the popups
 * inside CheckDefaultTheme with no-op callbacks.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.grayLight

/**
 * Shows a title, a description and, stacked vertically, only a secondary button and a support
 * button; the secondary button runs onTryAgainClicked.
 */
@Composable
fun CarNotChargingPopup(
    onTryAgainClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    // LocalContext is a composition local, so it can only be read here, during composition; the
    // strings below are resolved once per composition.
    val ctx = LocalContext.current

    val title = localizedStringWithContext(ctx, R.string.trip_end_car_not_carging_title)
    val description = localizedStringWithContext(ctx, R.string.trip_end_car_not_carging_description)
    val secondaryButtonText = localizedStringWithContext(ctx, R.string.trip_end_car_not_carging_secondary_button_text)
    val supportButtonText = localizedStringWithContext(ctx, R.string.trip_end_popup_support_button_text)

    // The empty content lambda adds nothing beyond title, description and buttons.
    StepPopup(
        title = title,
        description = description,
        content = { },
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = null, // no primary button
        onPrimaryButtonClicked = null,
        secondaryButtonText = secondaryButtonText,
        onSecondaryButtonClicked = onTryAgainClicked,
        supportButtonText = supportButtonText,
        onSupportButtonClicked = onSupportClicked,
    )
}

/**
 * Shows a yes/no question with a title, no description and buttons side by side. The primary
 * button uses the primary-button string and calls onNoClicked, while the secondary button calls
 * onYesClicked. Callers must therefore pass handlers by their parameter names and not by button
 * position.
 */
@Composable
fun ParkedAtChargingStationPopup(
    onYesClicked: () -> Unit,
    onNoClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val ctx = LocalContext.current

    val title = localizedStringWithContext(ctx, R.string.trip_end_car_parked_on_charging_station_popup_title)
    val primaryButtonText =
        localizedStringWithContext(ctx, R.string.trip_end_car_parked_on_charging_station_popup_primary_button_text)
    val secondaryButtonText =
        localizedStringWithContext(ctx, R.string.trip_end_car_parked_on_charging_station_popup_secondary_button_text)
    val supportButtonText = localizedStringWithContext(ctx, R.string.trip_end_popup_support_button_text)

    StepPopup(
        title = title,
        description = null,
        content = { },
        buttonsPosition = ButtonsPosition.HORIZONTAL,
        primaryButtonText = primaryButtonText,
        onPrimaryButtonClicked = onNoClicked,
        secondaryButtonText = secondaryButtonText,
        onSecondaryButtonClicked = onYesClicked,
        supportButtonText = supportButtonText,
        onSupportButtonClicked = onSupportClicked,
    )
}

/**
 * Shows a title, a description and an extra boxed note above vertical buttons. The primary button
 * calls onHowDoesChargingWorksClicked and the secondary button calls onContinueClicked.
 */
@Composable
fun AvoidAFinePopup(
    onHowDoesChargingWorksClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onSupportClicked: () -> Unit,
) {
    val ctx = LocalContext.current

    val title = localizedStringWithContext(ctx, R.string.trip_end_car_avoid_a_fine_popup_title)
    val description = localizedStringWithContext(ctx, R.string.trip_end_car_avoid_a_fine_popup_description)
    val primaryButtonText = localizedStringWithContext(ctx, R.string.trip_end_charging_warning_onboarding_car)
    val secondaryButtonText = localizedStringWithContext(ctx, R.string.trip_end_car_avoid_a_fine_popup_secondary_button)
    val supportButtonText = localizedStringWithContext(ctx, R.string.trip_end_popup_support_button_text)
    // Declared @Composable so that StepPopup can invoke it inside its own layout; it captures ctx
    // and resolves its string when StepPopup composes it.
    val content = @Composable {
        Text(
            text = localizedStringWithContext(ctx, R.string.trip_end_car_parked_on_charging_station_popup_description),
            modifier = Modifier
                .fillMaxWidth()
                .background(grayLight)
                .padding(8.dp)
                .testTag("AvoidAFineInfo"),
            textAlign = TextAlign.Center,
            style = CheckTypography.Body.Bold.large()
        )
        // Leaves 16dp between the note and whatever StepPopup places after the content.
        Spacer(Modifier.height(16.dp))
    }

    StepPopup(
        title = title,
        description = description,
        content = content,
        buttonsPosition = ButtonsPosition.VERTICAL,
        primaryButtonText = primaryButtonText,
        onPrimaryButtonClicked = onHowDoesChargingWorksClicked,
        secondaryButtonText = secondaryButtonText,
        onSecondaryButtonClicked = onContinueClicked,
        supportButtonText = supportButtonText,
        onSupportButtonClicked = onSupportClicked,
    )
}

/**
 * Each preview wraps its popup in CheckDefaultTheme so that theme values such as typography are
 * available.
 */
@Composable
private fun CarNotChargingPreview() {
    CheckDefaultTheme {
        CarNotChargingPopup(
            onTryAgainClicked = { },
            onSupportClicked = { },
        )
    }
}

@Composable
private fun ParkedAtChargingStationPopupPreview() {
    CheckDefaultTheme {
        ParkedAtChargingStationPopup(
            onYesClicked = { },
            onNoClicked = { },
            onSupportClicked = { },
        )
    }
}

@Composable
private fun AvoidAFinePopupPopupPreview() {
    CheckDefaultTheme {
        AvoidAFinePopup(
            onHowDoesChargingWorksClicked = { },
            onContinueClicked = { },
            onSupportClicked = { },
        )
    }
}

/**
 * Renders the bare StepPopup with fixed English strings in the CarNotChargingPopup shape: a
 * vertical layout and no primary button.
 */
@Composable
private fun StepPopupPreview() {
    CheckDefaultTheme {
        StepPopup(
            title = "Step title",
            description = "Step description",
            content = { },
            buttonsPosition = ButtonsPosition.VERTICAL,
            primaryButtonText = null,
            onPrimaryButtonClicked = null,
            secondaryButtonText = "Continue",
            onSecondaryButtonClicked = { },
            supportButtonText = "Support",
            onSupportButtonClicked = { },
        )
    }
}
