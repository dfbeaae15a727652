package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

import app.cyvovel.common.ui.CheckDefaultTheme

/**
 * These previews use literal strings, and this file declares no public popup.
 */
@Composable
private fun ReturnedHelmetsPopupPreview() {
    CheckDefaultTheme {
        // Primary gets "No" and secondary gets "Yes", the same order ParkedAtChargingStationPopup
        // uses.
        EndTripGeneralPopup(
            title = "Did you return the helmets?",
            description = null,
            body = { },
            buttonsPosition = ButtonsPosition.HORIZONTAL,
            primaryButtonText = "No",
            primaryButtonCliked = { },
            secondaryButtonText = "Yes",
            secondaryButtonClicked = { },
            supportButtonText = "Support",
            supportButtonClicked = { },
        )
    }
}

/**
 * File-private, so it does not clash with the preview of the same name in EndTripCarPopups.kt.
 */
@Composable
private fun StepPopupPreview() {
    CheckDefaultTheme {
        EndTripGeneralPopup(
            title = "Step title",
            description = "Step description",
            body = { },
            buttonsPosition = ButtonsPosition.VERTICAL,
            primaryButtonText = null,
            primaryButtonCliked = null,
            secondaryButtonText = "Continue",
            secondaryButtonClicked = { },
            supportButtonText = "Support",
            supportButtonClicked = { },
        )
    }
}

@Composable
private fun HelmetsCaseIsOpenPopupPreview() {
    CheckDefaultTheme {
        // Only a "try again" secondary button. Null primary text and click leave out the primary
        // button.
        EndTripGeneralPopup(
            title = "The helmets case is open",
            description = "Close the helmets case to continue",
            body = { },
            buttonsPosition = ButtonsPosition.VERTICAL,
            primaryButtonText = null,
            primaryButtonCliked = null,
            secondaryButtonText = "Try again",
            secondaryButtonClicked = { },
            supportButtonText = "Support",
            supportButtonClicked = { },
        )
    }
}
