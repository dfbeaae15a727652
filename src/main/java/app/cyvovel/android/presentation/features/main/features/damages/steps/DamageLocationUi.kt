/*
 * Renders the damage-location step of a damage report. The step shows an optional info card, a
 * heading, a selectable list of location keys, and a Next button below the scrolling content. The
 * caller owns the current selection and passes it back in as selected. Tapping a row reports the
 * raw key through onSubmitValue, and the button's third argument is true only once a key is
 * selected. Analytics events fire on first composition, when the list is scrolled to its bottom,
 * and after onNext runs, each tagged with the vehicle type name or null.
 */
package app.cyvovel.android.presentation.features.main.features.damages.steps

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringWithType
import app.cyvovel.android.presentation.common.ext.getLocalizedStringByKey
import app.cyvovel.android.presentation.features.main.features.damages.DamageInfoCard
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.SelectableRowList
import app.cyvovel.common.ui.common.SelectableRowItem

@Composable
@Preview
fun DamageLocationPreview() {
    CheckDefaultTheme {
        Column {
            // The preview passes no vehicle type and no selection, so the Next button gets false
            // for its third argument, and both sample keys render as unselected rows.
            DamageLocationUi(
                null,
                listOf("FRONT_LEFT_TIRE", "BACK_RIGHT_LIGHT"),
                null,
                {},
                true,
                {},
            )
        }
    }
}

/**
 * Declared on ColumnScope so that weight(1f) below can claim the parent column's remaining height,
 * which keeps the button box at the bottom while the list scrolls above it.
 */
@Composable
fun ColumnScope.DamageLocationUi(
    vehicleType: VehicleType?,
    locations: List<String>,
    selected: String?,
    onNext: () -> Unit,
    isEnabled: Boolean,
    onSubmitValue: (String) -> Unit,
) {
    // Keyed on Unit, so the screen event fires once when this step enters composition and not
    // again on recomposition, even if vehicleType changes.
    LaunchedEffect(Unit) {
        getTracking().trackEvent(
            TrackingEvent.damageReportPositionScreen,
            "vehicle_type" to vehicleType?.name,
        )
    }
    Column(verticalArrangement = Arrangement.Top, modifier = Modifier.weight(1f)) {
        // The bottom-scroll event is emitted whenever ScrollColumn invokes this callback, with the
        // same vehicle_type parameter as the screen event.
        ScrollColumn(modifier = Modifier.background(MaterialTheme.colorScheme.background), onScrolledBottom = {
            getTracking().trackEvent(
                TrackingEvent.damageReportPositionInt,
                "vehicle_type" to vehicleType?.name,
            )
        }) {
            Box(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp)) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // A new array on every composition, so the title is looked up again each time
                    val noKeys = arrayOf<Any?>()
                    // Inside previews the lookup is wrapped in try, so a failure yields null and
                    // hides the card. In the running app an exception from the lookup is not
                    // caught here.
                    val titleCard: String? = if (!LocalInspectionMode.current) {
                        remember(noKeys) {
                            getLocalizedStringByKey("damage_report_new_card_title", vehicleType)
                        }
                    } else {
                        remember(noKeys) {
                            try {
                                getLocalizedStringByKey("damage_report_new_card_title", vehicleType)
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                    // The card appears only when a title resolved, and a missing description falls
                    // back to an empty string.
                    if (titleCard != null) {
                        DamageInfoCard(titleCard, composeLocalizedStringWithType("damage_report_new_card_description", vehicleType) ?: "")
                    }
                    Text(
                        text = localizedStringRes(R.string.damage_report_new_spot_title).uppercase(),
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    // Keys are lowercased to build the label key, for example FRONT_LEFT_TIRE
                    // becomes damage_spot_front_left_tire. The selection check compares the
                    // original key to selected, case-sensitively.
                    val locs = locations.map { str ->
                        SelectableRowItem(
                            label = localizedStringKey("damage_spot_${str.lowercase()}"),
                            selected = (str == selected),
                            item = str,
                        )
                    }.filter {
                        // Rows whose localized label is empty are dropped, so such keys never
                        // reach the list and cannot be chosen.
                        it.label.isNotEmpty()
                    }
                    // The cast holds because each item was set to its String key in the mapping
                    // above.
                    SelectableRowList(isEnabled, locs, { onSubmitValue(it as String) }, null, onActionClick = { })
                }
            }
        }

        Box(modifier = Modifier.fillMaxWidth().shadow(16.dp).background(MaterialTheme.colorScheme.background)) {
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Button(
                    {
                        // onNext runs before the next-CTA event is tracked, so the event is sent
                        // after whatever navigation onNext triggers has been requested.
                        onNext()
                        getTracking().trackEvent(
                            TrackingEvent.damageReportPositionNextCta,
                            "vehicle_type" to vehicleType?.name,
                        )
                    },
                    Modifier
                        .weight(1f)
                        .padding(start = 24.dp, end = 24.dp, bottom = 40.dp),
                    selected != null,
                ) {
                    Text(localizedStringKey("common_button_next"))
                }
            }
        }
    }
}
