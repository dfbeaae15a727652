/*
 * Shows a bottom-aligned dialog warning that the vehicle needs charging before the trip ends, and
 * offers to end the trip anyway or go back. The caller's two callbacks are wrapped so each also
 * sends an analytics event tagged with the vehicle type's name, and a screen event is sent when
 * the content is composed. Three paths share the dismiss wrapper: the dialog's own dismiss
 * request, the close icon and InfoDialog's negative button. Three of the four texts are looked up
 * with the vehicle type as a postfix.
 */
package app.cyvovel.android.presentation.features.main.features.cars

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.getLocalizedStringByKey
import app.cyvovel.common.ui.common.AlwaysOnTopDialog
import app.cyvovel.common.ui.common.InfoDialog

/**
 * When vehicleType is null, every event sends null as its vehicle_type value; dismissable only
 * reaches InfoDialog, while visible only reaches AlwaysOnTopDialog.
 */
@Composable
fun ChargerWarningDialog(
    visible: Boolean,
    dismissable: Boolean,
    vehicleType: VehicleType?,
    onEndTripClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Keyed on both the callback and vehicleType so the lambda is rebuilt when either changes;
    // otherwise it would keep reporting the vehicle type from the first composition. The caller's
    // callback runs before the event is sent.
    val onDismissRequestWithAnalytics = remember(onDismissRequest, vehicleType) {
        {
            onDismissRequest()
            tracking.trackEvent(
                TrackingEvent.currentTripChargingRequiredReturn,
                "vehicle_type" to vehicleType?.name,
            )
        }
    }
    AlwaysOnTopDialog(
        visible = visible,
        Color.Transparent,
        Alignment.BottomCenter,
        onDismiss = onDismissRequestWithAnalytics,
    ) {
        // Keyed on Unit, so the screen event fires once when this content enters composition and
        // not on recomposition; a later vehicleType change does not send it again.
        LaunchedEffect(Unit) {
            tracking.trackEvent(
                TrackingEvent.currentTripChargingRequiredScreen,
                "vehicle_type" to vehicleType?.name,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Center,
        ) {
            Box {
                // The close icon is placed at the top start, over the charger image, which is
                // capped at a fifth of the height available to it.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(all = 24.dp)
                        .align(Alignment.TopStart)
                        .clickable {
                            onDismissRequestWithAnalytics()
                        },
                )
                Image(
                    painter = painterResource(R.drawable.img_charger),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .align(Alignment.Center)
                        .fillMaxHeight(fraction = 0.2f)
                        .fillMaxWidth(),
                )
            }
            val title = getLocalizedStringByKey(
                key = "trip_end_charging_warning_title",
                vehicleTypeForPostfix = vehicleType,
            )
            val message = getLocalizedStringByKey(
                key = "trip_end_charging_warning_message",
                vehicleTypeForPostfix = vehicleType,
            )
            // Unlike the other three strings, the end-trip label is looked up without the vehicle
            // type.
            val buttonTextEnd = localizedStringByKey("trip_end_charging_warning_end")
            val buttonTextOnboarding = getLocalizedStringByKey(
                key = "trip_end_charging_warning_onboarding",
                vehicleTypeForPostfix = vehicleType,
            )
            // Keyed like the dismiss wrapper; ending the trip is reported under its own event,
            // sent after the caller's callback.
            val endTripClickWithAnalytics = remember(onEndTripClick, vehicleType) {
                {
                    onEndTripClick()
                    tracking.trackEvent(
                        TrackingEvent.currentTripChargingRequiredEndCta,
                        "vehicle_type" to vehicleType?.name,
                    )
                }
            }
            // The negative button reuses the dismiss wrapper, so choosing it logs the same return
            // event as closing the dialog.
            InfoDialog(
                title = title,
                message = message,
                buttonTextPositive = buttonTextEnd,
                onClickPositive = endTripClickWithAnalytics,
                buttonTextNegative = buttonTextOnboarding,
                onClickNegative = onDismissRequestWithAnalytics,
                dismissable = dismissable,
            )
        }
    }
}
