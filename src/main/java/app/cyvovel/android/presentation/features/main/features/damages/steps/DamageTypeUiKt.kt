/*
 * Renders the damage-type step of a damage report as a Compose column: a scrollable area with an
 * optional info card, a heading and a selectable list of damage types, above a fixed footer with
 * previous and next buttons. The caller holds the selection, passing it in as selectedType and
 * receiving taps through onSubmitValue, so a tap shows only after the caller recomposes with the
 * new value. Analytics events tagged with the vehicle type name are sent on first composition,
 * when the list is scrolled to the bottom, and when next is tapped.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringWithType
import app.cyvovel.android.presentation.features.main.features.damages.DamageInfoCard
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.SelectableRowList
import app.cyvovel.common.ui.common.SelectableRowItem

/**
 * The theme wraps an empty body, so this preview draws nothing of the step.
 */
@Composable
fun DamageTypePreview() {
    CheckDefaultTheme {
    }
}

@Composable
fun ColumnScope.DamageTypeUi(
    vehicleType: VehicleType?,
    locations: List<String>,
    selectedType: String?,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    isLoading: Boolean,
    onSubmitValue: (String) -> Unit
) {
    // Keyed on Unit, the screen event is sent once when this enters composition and not on
    // recomposition, so a later change of vehicleType does not resend it; a null vehicleType sends
    // a null value.
    LaunchedEffect(Unit) {
        tracking.trackEvent(
            TrackingEvent.damageReportTypeScreen,
            "vehicle_type" to vehicleType?.name
        )
    }
    // weight(1f) makes this column take the parent column's remaining height, and it holds both
    // the scroll area and the footer.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top
    ) {
        // The scroll-bottom event is sent from ScrollColumn's onScrolledBottom callback, with the
        // same vehicle type tag as the screen event.
        ScrollColumn(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            onScrolledBottom = {
                tracking.trackEvent(
                    TrackingEvent.damageReportTypeInt,
                    "vehicle_type" to vehicleType?.name
                )
            }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The card shows only when a title string exists for this vehicle type; a
                    // missing description becomes empty text rather than hiding the card.
                    composeLocalizedStringWithType("damage_report_new_card_title", vehicleType)
                        ?.let {
                            DamageInfoCard(
                                title = it,
                                text = composeLocalizedStringWithType("damage_report_new_card_description", vehicleType)
                                    .orEmpty()
                            )
                        }
                    Text(
                        text = localizedStringRes(R.string.damage_report_new_type_title).uppercase(),
                        modifier = Modifier.padding(
                            top = 16.dp,
                            bottom = 8.dp
                        ),
                        style = MaterialTheme.typography.titleSmall
                    )
                    SelectableRowList(
                        false,
                        items = locations.map {
                            SelectableRowItem(
                                label = localizedStringKey("damage_type_$it"),
                                selected = it == selectedType,
                                item = it
                            )
                        }.filter { it.label.isNotEmpty() },
                        onItemClick = { onSubmitValue(it as String) },
                        null
                    ) {}
                }
            }
        }
        // The footer sits under the scroll area inside the weighted column, and the shadow
        // separates it from the content scrolling above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp)
                .background(MaterialTheme.colorScheme.background)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        top = 16.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Previous is always enabled and never shows loading, so the user can go back even
                // while isLoading is true.
                Button(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 24.dp, bottom = 40.dp),
                    onClick = onPrevious,
                    enabled = true,
                    loading = false
                ) {
                    Text(
                        text = localizedStringKey("previous_cta"),
                    )
                }
                // Next stays disabled until a type is selected and shows a spinner while
                // isLoading. onNext runs before the next event is tracked, so if onNext throws,
                // the event is never sent.
                Button(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 24.dp, bottom = 40.dp),
                    onClick = {
                        onNext()
                        tracking.trackEvent(
                            TrackingEvent.damageReportTypeNextCta,
                            "vehicle_type" to vehicleType?.name
                        )
                    },
                    enabled = selectedType != null,
                    loading = isLoading
                ) {
                    Text(
                        text = localizedStringKey("next_cta"),
                    )
                }
            }
        }
    }
}
