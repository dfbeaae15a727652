/*
 * Draws a reservation review panel with a header and close icon, a list of summary rows with
 * optional trailing extras, and footer actions for showing the assigned car, cancelling and
 * contacting support. ReservationReviewScreen sends OnScreenStarted when it enters composition and
 * centres PopupContent in a full-screen Box. PopupContent only reads the State it is given and
 * reports each tap as a ReservationReviewContract event through onEvent. Each summary row is drawn
 * by Property, whose trailing slot is filled from the row's extra: a mileage label, a tariffs link
 * or nothing.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.review

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.MileageExtra
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.SupportButton
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.cyanLight
import app.cyvovel.common.ui.mintLight
import app.cyvovel.common.ui.tealMuted
import app.cyvovel.common.ui.white

/**
 * Builds the panel from State alone: the summaryProperties list drives the rows, and isCarAssigned
 * decides whether the car button is shown. The close, tariffs, car, cancel and support taps each
 * send their own event and change nothing locally.
 */
@Composable
private fun PopupContent(
    state: ReservationReviewContract.State,
    onEvent: (ReservationReviewContract.Event) -> Unit
) {
    // Taken once here so that every localized string and the heading typography below resolve
    // against the same context.
    val context = LocalContext.current

    // The clickable modifier is disabled, has no indication and has an empty handler, so a tap on
    // the panel body never runs an action or shows a ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = false,
                onClick = {}
            )
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // The title has weight 1f, so it takes all the width the close icon does not need, which
        // keeps the icon at the right edge.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = localizedStringWithContext(context, R.string.planned_reservation_upcoming_title)
                    .uppercase(),
                modifier = Modifier.weight(1f),
                style = CheckTypography.Heading.heading2(context),
                color = black
            )
            // The whole icon is the tap target for OnCloseClicked. It has no content description.
            Icon(
                modifier = Modifier.clickable { onEvent(ReservationReviewContract.Event.OnCloseClicked) },
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null
            )
        }

        // Rows are 8dp apart and start 24dp below the header.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One Property row per entry, in list order. An empty list leaves only the header and
            // the footer.
            items(state.summaryProperties) { property ->
                Property(property.icon, property.title) {
                    // Chooses the trailing content of the row from the extra type. The None case
                    // and the else branch both draw nothing, so an extra with no matching case
                    // gives a row with only its icon and title.
                    when (property.extra) {
                        is ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage -> {
                            // Passes on the preformatted text unchanged; no mileage formatting
                            // happens here.
                            MileageExtra(property.extra.formattedMilliage)
                        }

                        is ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs -> {
                            // The link itself holds no state. The tap is turned into
                            // OnTariffsClicked so that the event handler decides what to show.
                            TariffsExtra {
                                onEvent(ReservationReviewContract.Event.OnTariffsClicked)
                            }
                        }

                        is ReservationSummaryContract.State.SummaryProperty.Extra.None -> {}

                        else -> {}
                    }
                }
            }
        }

        // Footer: an optional full-width car button, then a row with cancel on the left and
        // support on the right.
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(16.dp))
            // When no car is assigned the button is left out entirely rather than disabled, so the
            // action row moves up.
            if (state.isCarAssigned) {
                DefaultButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizedStringWithContext(
                        context,
                        R.string.upcoming_planned_reservation_car_button
                    ).uppercase(),
                    onClick = {
                        onEvent(ReservationReviewContract.Event.OnShowMyCarClicked)
                    },
                    textColor = black,
                    backgroundColor = white,
                )
            }

            // Cancel and support are two separate tap targets on one line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // clickable comes before padding in this chain, so the 16dp vertical padding is
                // part of the cancel tap area.
                Row(
                    modifier = Modifier
                        .clickable {
                            onEvent(ReservationReviewContract.Event.OnCancelReservationClicked)
                        }
                        .padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        tint = mintLight,
                    )
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = localizedStringWithContext(
                            context,
                            R.string.planned_reservations_cancel_alert_cancel
                        ),
                        color = mintLight
                    )
                }

                // Takes up all the leftover width, which pushes the support row to the right edge.
                Spacer(modifier = Modifier.weight(1f))

                // The whole support row is the tap target; SupportButton only draws its contents.
                Row(
                    modifier = Modifier.clickable {
                        onEvent(ReservationReviewContract.Event.OnSupportClicked)
                    },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SupportButton()
                }
            }
            // Extra 8dp below the action row, added to the panel's own 24dp bottom padding.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * A tappable uppercase tariffs label followed by an info icon. The row wraps its content, so only
 * the text and the icon react to taps, and each tap runs onClick with no other effect.
 */
@Composable
fun TariffsExtra(onClick: () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_tariffs_overview_header).uppercase(),
            color = tealMuted,
            style = CheckTypography.Label.Regular.large(),
        )
        // The icon is 22dp square, with 8dp between it and the label. It has no content
        // description.
        Icon(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(22.dp),
            painter = painterResource(id = R.drawable.ic_additional_info),
            contentDescription = null,
        )
    }
}

/**
 * Leaves isCarAssigned out, so the State default decides whether the car button appears. One row
 * has a mileage extra, one has a tariffs extra, and three have none.
 */
@Preview
@Composable
private fun ReservationPreviewContentPreview() {
    PopupContent(
        state = ReservationReviewContract.State(
            summaryProperties = listOf(
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_calendar,
                    title = "THU 16 jan, 11:41 - FrI 17 jan 11:41".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_distance_location,
                    title = "Burgemeester Tellegenbuurt-Oost".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_car,
                    title = "Opel E-Corsa or similar".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pass_ticket,
                    title = "4 hour pass".uppercase(),
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage(
                        formattedMilliage = "incl. 50 km"
                    )
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pricing_euro,
                    title = "€45",
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
                )
            )
        ),
        onEvent = {}
    )
}

/**
 * The same rows as the preview above, but with isCarAssigned set to true so the car button is
 * shown above the action row.
 */
@Preview
@Composable
private fun ReservationPreviewWithCarAssignedContentPreview() {
    PopupContent(
        state = ReservationReviewContract.State(
            isCarAssigned = true,
            summaryProperties = listOf(
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_calendar,
                    title = "THU 16 jan, 11:41 - FrI 17 jan 11:41".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_distance_location,
                    title = "Burgemeester Tellegenbuurt-Oost".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_car,
                    title = "Opel E-Corsa or similar".uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pass_ticket,
                    title = "4 hour pass".uppercase(),
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage(
                        formattedMilliage = "incl. 50 km"
                    )
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pricing_euro,
                    title = "€45",
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
                )
            )
        ),
        onEvent = {}
    )
}

/**
 * Lays out a summary row: icon, title, a flexible spacer, then the optional content slot. The
 * spacer pushes whatever content draws to the right edge. The default empty content gives an icon
 * and title row only.
 */
@Composable
fun Property(
    icon: Int,
    title: String,
    content: @Composable () -> Unit = { },
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background is applied before the padding, so the cyan square covers the padding as
        // well. For example, 16dp of icon plus 10dp on each side gives a 36dp tile.
        Icon(
            modifier = Modifier
                .background(cyanLight)
                .padding(10.dp)
                .size(16.dp),
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = title,
            style = CheckTypography.Label.Regular.large()
        )
        Spacer(modifier = Modifier.weight(1f))
        content()
    }
}

@Composable
private fun PricePropertyPreview() {
    Property(
        icon = R.drawable.ic_discount_money,
        title = "€45",
        content = {
            TariffsExtra { }
        }
    )
}

/**
 * Uses the default empty content, so only the icon and title show, once in light and once in dark
 * theme.
 */
@PreviewLightDark
@Composable
private fun PropertyPreview() {
    Property(icon = R.drawable.ic_car, title = "Burgemeester Tellegenbuurt-Oost".uppercase())
}

/**
 * Entry point that wires the state and event handler into the centred panel.
 */
@Composable
fun ReservationReviewScreen(
    state: ReservationReviewContract.State,
    onEvent: (ReservationReviewContract.Event) -> Unit
) {
    // Keyed on Unit, so OnScreenStarted is sent once each time the screen enters composition, not
    // again on recomposition after a state change.
    LaunchedEffect(Unit) {
        onEvent(ReservationReviewContract.Event.OnScreenStarted)
    }

    // Fills the screen and centres the panel. The Box draws no background of its own.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        PopupContent(state = state, onEvent = onEvent)
    }
}
