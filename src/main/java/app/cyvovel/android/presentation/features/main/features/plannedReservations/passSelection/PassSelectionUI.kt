/*
 * Draws the pass-selection bottom sheet of a planned reservation from a
 * PassSelectionContract.State, and reports every tap through a single onEvent callback without
 * keeping a selection of its own. PassSelectionScreen sends OnScreenStarted once, then pins
 * PopupContent to the bottom of the full screen. PopupContent stacks the Header (the chosen date
 * and time), a subtitle, a horizontal row of pass cards and the shared Footer. Every card is drawn
 * by BasePass. ActivePass and InactivePass only choose its colours from isActive, and a tap sends
 * OnPassSelected with the pass id, so whoever handles the event decides which pass becomes active.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.plannedReservations.common.Footer
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.teal
import app.cyvovel.common.ui.tealDeep
import app.cyvovel.common.ui.white

/**
 * Dark card for a pass whose isActive is true: black background, with white title, price and
 * mileage.
 */
@Composable
private fun ActivePass(
    pass: PassSelectionContract.State.PassPresentation,
    onPassClicked: (String) -> Unit,
) {
    BasePass(
        pass = pass,
        backgroundColor = black,
        titleColor = white,
        subtitleColor = white,
        onPassClicked = onPassClicked,
    )
}

/**
 * Renders one active card from fixed sample values, with a click handler that does nothing.
 */
@Composable
private fun ActivePassPreview() {
    ActivePass(
        pass = PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "2 hours",
            price = "€ 35",
            mileageIncluded = "incl. 50km",
            isActive = true,
        ),
        onPassClicked = {},
    )
}

/**
 * Shared card layout for both variants. The modifier order matters: clickable sits outside
 * background and padding, so the whole card including its padding takes taps. The background is
 * applied before padding, so the colour reaches the card edges while the texts sit 8dp in from the
 * sides and 14dp from the top and bottom. defaultMinSize keeps cards with short titles at least
 * 88dp wide.
 */
@Composable
fun BasePass(
    pass: PassSelectionContract.State.PassPresentation,
    backgroundColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    onPassClicked: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .defaultMinSize(minWidth = 88.dp)
            .border(2.dp, black)
            .clickable(
                onClick = { onPassClicked(pass.id) },
            )
            .background(backgroundColor)
            .padding(
                horizontal = 8.dp,
                vertical = 14.dp,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is uppercased when drawn, while price and mileage are shown exactly as given
        // in the state.
        Text(
            text = pass.title.uppercase(),
            color = titleColor,
            style = CheckTypography.Button.large(LocalContext.current),
        )
        // The price uses titleColor, so subtitleColor affects only the mileage line; on an
        // inactive card that line alone is teal.
        Text(
            text = pass.price,
            modifier = Modifier.padding(top = 8.dp),
            color = titleColor,
            style = CheckTypography.Body.Regular.medium(),
        )
        Text(
            text = pass.mileageIncluded,
            modifier = Modifier.padding(top = 4.dp),
            color = subtitleColor,
            style = CheckTypography.Body.Regular.large(),
        )
    }
}

/**
 * Emits the title text and the date/time row as two siblings with no container of its own. They
 * stack vertically only because PopupContent calls this inside its Column.
 */
@Composable
private fun Header(
    state: PassSelectionContract.State,
) {
    Text(
        text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_title).uppercase(),
        color = black,
        style = CheckTypography.Heading.heading2(LocalContext.current),
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 4.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The calendar and clock icons are decorative and have no content description, so screen
        // readers read only the date and time texts.
        Icon(
            painter = painterResource(R.drawable.ic_calendar),
            contentDescription = null,
            modifier = Modifier.size(11.dp),
        )
        Text(
            text = state.selectedDate,
            modifier = Modifier.padding(
                start = 4.dp,
            ),
            color = tealDeep,
            style = CheckTypography.Body.Regular.large(),
        )
        // The 12dp start padding is applied before size, so it adds a gap between the date group
        // and the time group without shrinking the 11dp icon.
        Icon(
            painter = painterResource(R.drawable.ic_time),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = 12.dp,
                )
                .size(11.dp),
        )
        Text(
            text = state.selectedTime,
            modifier = Modifier.padding(
                start = 4.dp,
            ),
            color = tealDeep,
            style = CheckTypography.Body.Regular.large(),
        )
    }
}

/**
 * Light card for a pass that is not active: white background, black title and price, teal mileage.
 */
@Composable
private fun InactivePass(
    pass: PassSelectionContract.State.PassPresentation,
    onPassClicked: (String) -> Unit,
) {
    BasePass(
        pass = pass,
        backgroundColor = white,
        titleColor = black,
        subtitleColor = teal,
        onPassClicked = onPassClicked,
    )
}

@Composable
private fun InactivePassPreview() {
    InactivePass(
        pass = PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "2 hours",
            price = "€ 35",
            mileageIncluded = "incl. 50km",
            isActive = false,
        ),
        onPassClicked = {},
    )
}

/**
 * LaunchedEffect keyed on Unit runs once when the screen enters composition, not on each
 * recomposition. OnScreenStarted is therefore sent once per visit, and sent again only if the
 * screen leaves and re-enters composition.
 */
@Composable
fun PassSelectionScreen(
    state: PassSelectionContract.State,
    onEvent: (event: PassSelectionContract.Event) -> Unit,
) {
    LaunchedEffect(Unit) {
        onEvent(PassSelectionContract.Event.OnScreenStarted)
    }
    // The box fills the screen and aligns its child to the bottom centre, so the sheet sits at the
    // bottom and the area above it stays empty.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        PopupContent(state, onEvent)
    }
}

@Composable
private fun PopupContent(
    state: PassSelectionContract.State,
    onEvent: (event: PassSelectionContract.Event) -> Unit,
) {
    // remember keeps the same interaction source across recompositions instead of creating a new
    // one on every pass.
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable here is disabled and has no indication, so its empty onClick never runs and no
    // ripple is drawn on the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = false,
                onClick = {},
            )
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp,
            ),
    ) {
        Header(
            state = state,
        )
        Text(
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_pass_selection_subtitle,
            ).uppercase(),
            modifier = Modifier.padding(top = 16.dp),
            color = slateGray,
            style = CheckTypography.Label.Regular.large(),
        )
        // spacedBy puts 8dp only between neighbouring cards, with no gap before the first card or
        // after the last.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each pass becomes one lazy item without a key, so items are told apart by position
            // only. An empty list gives an empty row, and the footer is still shown.
            state.passes.forEach { pass ->
                item {
                    // Each card picks its look from its own flag. Nothing here limits how many
                    // passes are active; that follows the state as given, so two active passes
                    // show two dark cards.
                    if (pass.isActive) {
                        ActivePass(
                            pass = pass,
                            onPassClicked = { id ->
                                onEvent(PassSelectionContract.Event.OnPassSelected(id))
                            },
                        )
                    } else {
                        InactivePass(
                            pass = pass,
                            onPassClicked = { id ->
                                onEvent(PassSelectionContract.Event.OnPassSelected(id))
                            },
                        )
                    }
                }
            }
        }
        // The three footer buttons map to OnNextClicked, OnBackClicked and OnCancelClicked. Next
        // is sent without checking whether any pass is active, so that check rests with the event
        // handler.
        Footer(
            modifier = Modifier.padding(
                top = 16.dp,
            ),
            onPrimaryButtonClicked = {
                onEvent(PassSelectionContract.Event.OnNextClicked)
            },
            onBackButtonClicked = {
                onEvent(PassSelectionContract.Event.OnBackClicked)
            },
            onCancelButtonClicked = {
                onEvent(PassSelectionContract.Event.OnCancelClicked)
            },
        )
    }
}

/**
 * Builds a sample state with one active pass and three inactive ones, then renders it through let.
 * All four passes share the id "id", so any card would report the same id. onEvent does nothing,
 * so taps have no effect.
 */
@Composable
private fun PopupContentPreview() = PassSelectionContract.State(
    selectedDate = "Today",
    selectedTime = "11:45",
    passes = listOf(
        PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "2 hours",
            price = "€ 35",
            mileageIncluded = "incl. 50km",
            isActive = true,
        ),
        PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "4 hours",
            price = "€ 45",
            mileageIncluded = "incl. 100km",
            isActive = false,
        ),
        PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "12 hours",
            price = "€ 60",
            mileageIncluded = "incl. 200km",
            isActive = false,
        ),
        PassSelectionContract.State.PassPresentation(
            id = "id",
            title = "24 hours",
            price = "€ 75",
            mileageIncluded = "incl. 300km",
            isActive = false,
        ),
    ),
).let {
    PopupContent(
        state = it,
        onEvent = {},
    )
}
