/*
 * Draws the map screen's bottom footer from a MapFooterState and a set of click callbacks, and
 * holds no state of its own. MapFooter puts a strip of filter buttons on the left and, in a
 * weighted column to its right, chooses a panel: the destination or QR bar for MOPED, or one of
 * two reservation banners for CAR. Each panel sits in AnimatedVisibility, so a change of filter or
 * reservation mode animates it in or out instead of cutting it. Every tap goes straight to the
 * caller's lambdas, and the previews render each piece with empty callbacks.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilter
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFooterState
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

@Preview
@Composable
fun DestinationPreview() {
    CheckDefaultTheme {
        Destination(onDestinationClicked = {}, onQrClicked = {})
    }
}

/**
 * Search bar, 56dp tall: a weighted, clickable search area that takes all the width the trailing
 * QR icon leaves, plus that icon as a second, separate tap target.
 */
@Composable
fun Destination(onDestinationClicked: () -> Unit, onQrClicked: () -> Unit) {

    // Read once and reused, because both localizedStringWithContext and the typography extension
    // below need a Context.
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .shadow(4.dp)
            .background(MaterialTheme.colorScheme.surface),
        verticalAlignment = CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onDestinationClicked)
                .padding(14.dp),
            verticalAlignment = CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = localizedStringWithContext(context = context, id = R.string.map_destination_search_hint),
                style = with(CheckTypography) { context.BodyRegularLG() }
            )
        }
        // clickable comes before padding, so the tap area also covers the 14dp padding on every
        // side, not just the icon's bounds.
        Icon(
            painter = painterResource(R.drawable.ic_qr_scanner),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onQrClicked)
                .padding(14.dp)
        )
    }
}

@Composable
fun MapFooter(
    state: MapFooterState,
    onFilterClicked: (MapFilter) -> Unit,
    onDestinationClicked: () -> Unit,
    onQrClicked: () -> Unit,
    onPlanReservationClicked: () -> Unit,
    onReservationInfoClicked: () -> Unit
) {
    // Bottom alignment keeps the filter strip level with the lower edge of the panel column when
    // the column is taller, for example while two panels overlap during an animation.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom
    ) {
        AnimatedVisibility(
            modifier = Modifier.padding(end = 16.dp),
            visible = state.showFilters,
            content = {
                Row {
                    // Filters emits one Row per MapFilter entry, and this Row lays those side by
                    // side.
                    Filters(state, onFilterClicked)
                }
            }
        )

        // Weight 1f gives the panel column whatever width the filter strip leaves, or the full
        // width once the strip has animated away.
        Column(modifier = Modifier.weight(1f)) {
            // Shown only for MOPED. isDestinationUXEnabled chooses between the full search bar and
            // a lone square QR button; both end in the same onQrClicked.
            AnimatedVisibility(
                visible = state.selectedFilter == MapFilter.MOPED,
                content = {
                    if (state.isDestinationUXEnabled) {
                        Destination(onDestinationClicked, onQrClicked)
                    } else {
                        // Arrangement.End pushes the 56dp QR square to the right edge of the
                        // column, leaving the space to its left empty.
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, content = {
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .shadow(4.dp)
                                    .background(MaterialTheme.colorScheme.surface)
                                    .clickable(onClick = onQrClicked),
                                contentAlignment = Alignment.Center,
                                content = {
                                    Icon(
                                        modifier = Modifier.padding(14.dp),
                                        painter = painterResource(R.drawable.ic_qr_scanner),
                                        contentDescription = null
                                    )
                                }
                            )
                        })
                    }
                }
            )
            // This block and the next one both need CAR, but one needs mode == NoReservation and
            // the other needs mode != NoReservation. So at most one of them is visible. This one
            // also needs isPlannedReservationEnabled.
            AnimatedVisibility(
                modifier = Modifier.clickable(onClick = onPlanReservationClicked),
                visible =
                state.selectedFilter == MapFilter.CAR
                        && state.plannedReservationState.plannedReservationMode == MapViewContract.MapUiState.PlannedReservationMode.NoReservation
                        && state.plannedReservationState.isPlannedReservationEnabled,
                content = {
                    PlanTheTrip()
                }
            )

            // Shown for CAR whenever a reservation mode other than NoReservation is set. The
            // clickable on the AnimatedVisibility modifier makes the whole banner tappable. The
            // title is a fixed localized string, and the subtitle is formattedStartTime wrapped
            // without any styling.
            AnimatedVisibility(
                modifier = Modifier.clickable(onClick = onReservationInfoClicked),
                visible =
                state.selectedFilter == MapFilter.CAR
                        && state.plannedReservationState.plannedReservationMode != MapViewContract.MapUiState.PlannedReservationMode.NoReservation,
                content = {
                    ActiveReservationMoreThan24h(
                        AnnotatedString(localizedStringWithContext(context = LocalContext.current, id = R.string.planned_reservation_block_upcoming)),
                        AnnotatedString(state.plannedReservationState.formattedStartTime)
                    )
                }
            )
        }
    }
}

/**
 * Renders the footer with a default-constructed MapFooterState, so what appears depends entirely
 * on that class's default field values.
 */
@Preview
@Composable
fun MapFooterPreview() {
    CheckDefaultTheme {
        MapFooter(
            state = MapFooterState(),
            onFilterClicked = { },
            onDestinationClicked = {},
            onQrClicked = {},
            onPlanReservationClicked = {},
            onReservationInfoClicked = {}
        )
    }
}

/**
 * Builds one 56dp button per MapFilter entry, in declaration order. The selected filter gets a
 * blueSky background and the others black, so the highlight follows state.selectedFilter, not the
 * last tap. The when below has no else branch, so the enum holds exactly MOPED and CAR, and the
 * divider drawn after index 0 lands between the two buttons.
 */
@Composable
private fun Filters(state: MapFooterState, onFilterClicked: (MapFilter) -> Unit) {
    MapFilter.entries.forEachIndexed { index, filter ->
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .background(MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.Start,
            content = {
                Button(
                    onClick = { onFilterClicked(filter) },
                    modifier = Modifier.size(56.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (state.selectedFilter == filter) blueSky else black,
                        contentColor = MaterialTheme.colorScheme.surface,
                    )
                ) {
                    Icon(
                        painter = painterResource(
                            id = when (filter) {
                                MapFilter.MOPED -> R.drawable.ic_moped
                                MapFilter.CAR -> R.drawable.ic_filter_car
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.height(24.dp)
                    )
                }

                if (index == 0) {
                    // The 8dp top and bottom padding shortens the line to 40dp inside the 56dp
                    // row, and the 0.2 alpha surface colour keeps it faint against the black
                    // buttons.
                    VerticalDivider(
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 8.dp)
                            .fillMaxHeight(),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.2f)
                    )
                }
            }
        )
    }
}

/**
 * Banner for an existing reservation: a calendar icon, a weighted two-line text column and a
 * trailing chevron. The title uses the medium body style and the subtitle the large one in
 * violetLight, with 4dp between them.
 */
@Composable
private fun ActiveReservationMoreThan24h(title: AnnotatedString, subtitle: AnnotatedString) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = CenterVertically
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_calendar), contentDescription = null)
        // Weight 1f pins the chevron to the right edge however long the texts are; each Text adds
        // its own 10dp horizontal inset from the icons.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                modifier = Modifier.padding(horizontal = 10.dp),
                style = CheckTypography.Body.Regular.medium(),
                text = title
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                modifier = Modifier.padding(horizontal = 10.dp),
                style = CheckTypography.Body.Regular.large(),
                color = violetLight,
                text = subtitle,
            )

        }
        Icon(painter = painterResource(id = R.drawable.ic_chevron_right), contentDescription = null)
    }
}

@Preview
@Composable
private fun ActiveReservationPreview() {
    // Empty strings show only the icons, spacing and background, with no sample text.
    ActiveReservationMoreThan24h(AnnotatedString(""), AnnotatedString(""))
}

/**
 * Prompt shown for CAR when no reservation exists: a calendar icon, a localized title and a
 * chevron in a white 56dp row.
 */
@Composable
private fun PlanTheTrip() {
    // Horizontal padding is applied before height, but it adds nothing vertically, so the row's
    // total height stays exactly 56dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 16.dp)
            .height(56.dp),
        verticalAlignment = CenterVertically
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_calendar), contentDescription = null)
        // Weight plus ellipsis overflow means a long translation is cut to fit the bounded row
        // rather than pushing the chevron out of view.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            style = CheckTypography.Body.Regular.medium(),
            text = localizedStringWithContext(context = LocalContext.current, id = R.string.planned_reservation_block_plan_title),
            overflow = TextOverflow.Ellipsis
        )
        Icon(painter = painterResource(id = R.drawable.ic_chevron_right), contentDescription = null)
    }
}

@Preview
@Composable
private fun PlanTheTripPreview() {
    PlanTheTrip()
}
