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
    val `carPopupLambda$3$EndTripCarPopupsKt`: @Composable (() -> Unit) = { CarNotChargingPopup(onConfirmClick = {}, onStayCharging = {}) }
    val `carPopupLambda$4$EndTripCarPopupsKt`: @Composable (() -> Unit) = { ParkedAtChargingStationPopup(onConfirmClick = {}, onEndTrip = {}, onAddLocation = {}) }
    val `carPopupLambda$5$EndTripCarPopupsKt`: @Composable (() -> Unit) = { AvoidAFinePopup(onConfirmClick = {}, onEndTrip = {}, onSetupAReminder = {}) }
    val `carPopupLambda$6$EndTripCarPopupsKt`: @Composable (() -> Unit) = { StepPopup(onPause = {}, onConfirmClick = {}, onEndTrip = {}) }
}
