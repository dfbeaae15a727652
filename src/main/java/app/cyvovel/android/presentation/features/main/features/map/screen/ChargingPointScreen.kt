/*
 * Shows the details of a chosen charging point in a dialog anchored to the bottom of the screen,
 * plus a second dialog with help actions. ChargingPointScreen owns the only state, a help-menu
 * flag, and hands a toggle callback to ChargingPointUi. ChargingPointUi holds no state of its own
 * and draws the header, address, icon rows and maps button from its parameters. The detail dialog
 * is visible whenever a point is present. The help dialog is visible only while the flag is true
 * and offers a tutorial and a prefilled support form.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openNavigation
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.AlwaysOnTopDialog
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton

/**
 * Sample data with fast = true, 3 free and 8 total spots, so the preview shows the fast-charging
 * row first and a "3/8" availability label.
 */
@Preview(showBackground = true, name = "Charging Detail")
@Composable
fun ChargingDetailPreview() = CheckDefaultTheme {
    ChargingPointScreen(
        cityName = "Warsaw",
        vehicle = null,
        markerState = MarkerUiState(backgroundColor = 0xFF4CAF50, selected = false, showCoins = false, showSpeedLimit = false),
        point = ChargingPoint(
            id = "1",
            lat = 52.2297,
            long = 21.0122,
            address = "Marszałkowska 1, Warsaw",
            spotsTotal = 8,
            spotsFree = 3,
            fast = true,
        ),
        enabled = true,
        distanceLabel = "0.5 km",
    )
}

@Composable
internal fun ChargingPointScreen(
    cityName: String?,
    vehicle: Vehicle?,
    markerState: MarkerUiState?,
    point: ChargingPoint?,
    enabled: Boolean,
    distanceLabel: String,
) {
    // The only state shared by both dialogs: the detail dialog's help icon flips it, and the help
    // dialog reads it for visibility and clears it on dismiss.
    var openHelpMenu by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Visibility follows point alone, and onDismiss is null, so this screen offers no way to close
    // the detail dialog other than the caller passing a null point.
    AlwaysOnTopDialog(
        visible = point != null,
        alignment = Alignment.BottomCenter,
        onDismiss = null,
    ) {
        // The callback toggles rather than sets, so a second tap on the help icon while the menu
        // is open flips the flag back to false.
        ChargingPointUi(
            state = markerState,
            point = point,
            enabled = enabled,
            distanceLabel = distanceLabel,
            onHelpMenu = { openHelpMenu = !openHelpMenu },
        )
    }

    // Dismissing sets the flag to false outright instead of toggling, so a dismiss can never
    // reopen the menu.
    AlwaysOnTopDialog(
        visible = openHelpMenu,
        alignment = Alignment.BottomCenter,
        onDismiss = { openHelpMenu = false },
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The tutorial is picked by the asset group string passed below. If no activity can be
            // found from the context, the tap does nothing.
            Button(
                onClick = {
                    context.findActivity()?.let { activity ->
                        Onboarding.logEvent(
                            context = activity,
                            forAssetGroup = "onboarding_charging",
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(localizedStringRes(R.string.tutorial_label))
            }

            // The support form is prefilled with the city and vehicle details. With a null
            // vehicle, the id, plate and type are all null, and customerId is always null here.
            Button(
                onClick = {
                    context.findActivity()?.let { activity ->
                        activity.showNewRequestForm(
                            tracking = tracking,
                            subject = localizedStringById(R.string.support_question_title),
                            customerId = null,
                            tripCity = cityName,
                            scooterId = vehicle?.id,
                            licensePlate = vehicle?.licensePlate,
                            vehicleType = vehicle?.type,
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(localizedStringRes(R.string.support_label))
            }
        }
    }
}

/**
 * Draws the detail card from its parameters alone; the help icon only calls onHelpMenu, and the
 * caller decides what that does.
 */
@Composable
fun ChargingPointUi(
    state: MarkerUiState?,
    point: ChargingPoint?,
    enabled: Boolean,
    distanceLabel: String,
    onHelpMenu: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The marker icon is shown only when a marker state is given; the title is shown
                // either way.
                if (state != null) {
                    Box(
                        modifier = Modifier.padding(end = 8.dp).size(32.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The map marker state is reused only for its other fields. Colour and
                        // selection are forced to fixed values so this header icon looks the same
                        // whichever marker was tapped.
                        BaseMarker(
                            markerUiState = state.copy(backgroundColor = 0xFF34A86B, selected = false),
                        )
                    }
                }
                Text(
                    text = localizedStringRes(R.string.charging_location_title).uppercase(),
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            Image(
                painter = painterResource(R.drawable.ic_help),
                modifier = Modifier.clickable { onHelpMenu() },
                contentDescription = null,
            )
        }

        // A null point gives an empty address, but the line keeps its bottom padding, so the
        // layout below does not shift.
        Text(
            text = point?.address ?: "",
            modifier = Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.bodyLarge,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each entry pairs an icon with a label. With spotsFree 3 and spotsTotal 8 the first
            // label reads "3/8 " plus the localized word; a null point gives "0/0".
            val properties = mutableListOf(
                R.drawable.ic_filter_car to
                        "${point?.spotsFree ?: 0}/${point?.spotsTotal ?: 0} ${localizedStringRes(R.string.charging_location_available)}",
                R.drawable.ic_distance_location to distanceLabel,
            ).apply {
                // The comparison with true also covers a null point. The fast row goes in at index
                // 0, so the order is fast charging, spots, then distance.
                if (point?.fast == true) {
                    add(
                        0,
                        R.drawable.ic_charge to localizedStringRes(R.string.charging_location_fast_charging),
                    )
                }
            }
            // Each pair is split into icon and label, and every entry gets one row in list order.
            properties.forEach { (icon, label) ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every icon is tinted with onSurface so it matches the text colour on the
                    // surface background.
                    Image(
                        painter = painterResource(icon),
                        modifier = Modifier.padding(end = 8.dp).width(24.dp),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                    )
                    Text(label, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }

        // Coordinates are passed on even when null. The tracking event is recorded after
        // openNavigation returns, whatever that call did. When enabled is false, the button
        // ignores taps.
        GhostButton(
            onClick = {
                context.openNavigation(point?.lat, point?.long)
                tracking.trackEvent(TrackingEvent.chargingPointMapsCta)
            },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            enabled = enabled,
        ) {
            Text(localizedStringRes(R.string.open_maps_label))
        }
    }
}
