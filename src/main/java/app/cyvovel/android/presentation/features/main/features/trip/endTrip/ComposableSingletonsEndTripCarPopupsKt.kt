package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsEndTripCarPopupsKt {
    /**
     * The first two lambdas emit no UI at all.
     */
    val `carPopupLambda$1$EndTripCarPopupsKt`: @Composable (() -> Unit) = {}
    val `carPopupLambda$2$EndTripCarPopupsKt`: @Composable (() -> Unit) = {}
    /**
     * Each popup below gets only no-op callbacks, so its buttons do nothing when tapped.
     */
    val `carPopupLambda$3$EndTripCarPopupsKt`: @Composable (() -> Unit) = { CarNotChargingPopup(onTryAgainClicked = {}, onSupportClicked = {}) }
    val `carPopupLambda$4$EndTripCarPopupsKt`: @Composable (() -> Unit) = { ParkedAtChargingStationPopup(onYesClicked = {}, onNoClicked = {}, onSupportClicked = {}) }
    val `carPopupLambda$5$EndTripCarPopupsKt`: @Composable (() -> Unit) = { AvoidAFinePopup(onHowDoesChargingWorksClicked = {}, onContinueClicked = {}, onSupportClicked = {}) }
    val `carPopupLambda$6$EndTripCarPopupsKt`: @Composable (() -> Unit) = { StepPopup(title = "", description = null, content = null, buttonsPosition = ButtonsPosition.VERTICAL, primaryButtonText = null, onPrimaryButtonClicked = null, secondaryButtonText = null, onSecondaryButtonClicked = null, supportButtonText = "", onSupportButtonClicked = {}) }
}
