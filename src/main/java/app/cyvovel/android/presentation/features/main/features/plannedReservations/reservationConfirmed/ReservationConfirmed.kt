/*
 * Shows a reservation confirmation popup: a white card with an uppercase title, a list of summary
 * rows taken from the state, and a close button, centred in a full-size box. Every user action
 * leaves through the single onEvent callback as a contract event, and the popup sends a start
 * event once when it enters composition. Rows reuse the summary feature's SummaryProperty model
 * and its Property and TariffsExtra composables, so only a row marked with the tariffs extra gets
 * anything clickable.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.Property
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.TariffsExtra
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white

@Composable
private fun PopupContent(
    state: ReservationConfirmedContract.State,
    onEvent: (ReservationConfirmedContract.Event) -> Unit
) {
    // Because enabled is false and indication is null, this clickable never runs its empty onClick
    // and shows no ripple on the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = false,
                onClick = { }
            )
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The localized string is uppercased after lookup, so the resource text itself can stay in
        // normal case.
        Text(
            text = localizedStringWithContext(
                context = LocalContext.current,
                id = R.string.planned_reservations_confirmed_title
            ).uppercase(),
            color = black,
            style = CheckTypography.Heading.heading2(LocalContext.current)
        )
        // Each property becomes its own lazy item with 8dp between rows; the 24dp top padding
        // separates the list from the title.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Rows appear in list order; an empty properties list leaves only the title and the
            // close button.
            state.properties.forEach {
                item {
                    Property(
                        icon = it.icon,
                        title = it.title
                    ) {
                        // Only the Tariffs extra fills the trailing slot, so rows with any other
                        // extra value render just their icon and title.
                        if (it.extra == ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs) {
                            TariffsExtra {
                                // Tapping the tariffs link only emits OnShowTariffsClicked; what
                                // is shown next depends on the caller's event handler.
                                onEvent(ReservationConfirmedContract.Event.OnShowTariffsClicked)
                            }
                        }
                    }
                }
            }
        }
        // The button only emits OnCloseClicked, so the popup stays visible until the caller stops
        // composing it.
        DefaultButton(
            text = localizedStringWithContext(
                context = LocalContext.current,
                id = R.string.general_alert_close
            ).uppercase(),
            onClick = { onEvent(ReservationConfirmedContract.Event.OnCloseClicked) },
            modifier = Modifier
                .padding(  top = 32.dp),
            backgroundColor = black,
            textColor = white
        )
    }
}

@Composable
@Preview
fun PopupContentPreview() {

    // Six sample rows, with only the last one carrying the Tariffs extra, so the preview shows
    // exactly one tariffs link.
    val state = ReservationConfirmedContract.State(
        properties = listOf(
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_distance_location,
                title = "Diamantbuurt".uppercase()
            ),
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_calendar,
                title = "Today".uppercase()
            ),
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_time,
                title = "11:45 - 15.45".uppercase()
            ),
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_pass_ticket,
                title = "4 hour pass".uppercase()
            ),
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_trip,
                title = "incl. 100km".uppercase()
            ),
            ReservationSummaryContract.State.SummaryProperty(
                icon = R.drawable.ic_discount_money,
                title = "€45",
                extra = ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
            )
        )

    )

    // The no-op onEvent means taps in the preview have no effect.
    PopupContent(
        state = state,
        onEvent = { }
    )
}

@Composable
fun ReservationConfirmedPopup(
    state: ReservationConfirmedContract.State,
    onEvent: (ReservationConfirmedContract.Event) -> Unit
) {

    // Keyed on Unit, this runs once each time the popup enters composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        onEvent(ReservationConfirmedContract.Event.OnScreenStarted)
    }

    // The full-size box centres the card; the card fills only the width, so its height comes from
    // its content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        PopupContent(
            state = state,
            onEvent = onEvent
        )
    }
}
