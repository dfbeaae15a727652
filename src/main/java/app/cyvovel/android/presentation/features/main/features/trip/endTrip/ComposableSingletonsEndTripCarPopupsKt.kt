/*
 * Holds ready-made composable lambdas as shared values in one object: two draw nothing, and four
 * show an end-trip car popup with every click handler left as an empty lambda, so clicks do
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsEndTripCarPopupsKt {
    val emptyPopup1: @Composable (() -> Unit) = {}
    val emptyPopup2: @Composable (() -> Unit) = {}
    val carNotChargingPopupPreview: @Composable (() -> Unit) = { CarNotChargingPopup(onTryAgainClicked = {}, onSupportClicked = {}) }
    val parkedAtChargingStationPopupPreview: @Composable (() -> Unit) = { ParkedAtChargingStationPopup(onYesClicked = {}, onNoClicked = {}, onSupportClicked = {}) }
    val avoidAFinePopupPreview: @Composable (() -> Unit) = { AvoidAFinePopup(onHowDoesChargingWorksClicked = {}, onContinueClicked = {}, onSupportClicked = {}) }
    /**
     * Shows StepPopup with an empty title, buttons stacked vertically, no description, content or
     * primary and secondary buttons, and an empty support label.
     */
    val stepPopupPreview: @Composable (() -> Unit) = { StepPopup(title = "", description = null, content = null, buttonsPosition = ButtonsPosition.VERTICAL, primaryButtonText = null, onPrimaryButtonClicked = null, secondaryButtonText = null, onSecondaryButtonClicked = null, supportButtonText = "", onSupportButtonClicked = {}) }
}
