/*
 * Previews StepPopup set up for helmet checks, with fixed English strings and no-op callbacks
 * inside CheckDefaultTheme. The file has no public composables. Every function is private, so its
 * StepPopupPreview does not clash with the one of the same name in the car popups file.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

import app.cyvovel.common.ui.CheckDefaultTheme

/**
 * A yes/no layout with buttons side by side and no description; the primary button is labelled No
 * and the secondary Yes, as in ParkedAtChargingStationPopup.
 */
@Composable
private fun ReturnedHelmetsPopupPreview() {
    CheckDefaultTheme {
        StepPopup(
            title = "Did you return the helmets?",
            description = null,
            content = { },
            buttonsPosition = ButtonsPosition.HORIZONTAL,
            primaryButtonText = "No",
            onPrimaryButtonClicked = { },
            secondaryButtonText = "Yes",
            onSecondaryButtonClicked = { },
            supportButtonText = "Support",
            onSupportButtonClicked = { },
        )
    }
}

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

/**
 * Same shape as CarNotChargingPopup: a vertical layout, no primary button, a secondary retry
 * button and a support button.
 */
@Composable
private fun HelmetsCaseIsOpenPopupPreview() {
    CheckDefaultTheme {
        StepPopup(
            title = "The helmets case is open",
            description = "Close the helmets case to continue",
            content = { },
            buttonsPosition = ButtonsPosition.VERTICAL,
            primaryButtonText = null,
            onPrimaryButtonClicked = null,
            secondaryButtonText = "Try again",
            onSecondaryButtonClicked = { },
            supportButtonText = "Support",
            onSupportButtonClicked = { },
        )
    }
}
