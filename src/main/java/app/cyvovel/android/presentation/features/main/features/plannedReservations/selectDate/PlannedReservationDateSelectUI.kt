/*
 * Draws the first step of planning a reservation as a bottom sheet, plus a date dialog and a time
 * dialog. The UI is driven by State alone and reports every user action through the events
 * callback; it holds no selection of its own. On start it sends OnScreenStarted. The sheet then
 * shows a spinner, a block explanation or the date row, depending on the pre-check. Each dialog
 * appears while its state flag is set.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.plannedReservations.common.Footer
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract.State
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.white
import java.util.Calendar
import java.util.TimeZone

/** First step of a planned reservation: the start date and time, or what blocks planning. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlannedReservationDateSelectPopup(
    state: State,
    events: (Event) -> Unit,
) {
    // Keyed on Unit, so OnScreenStarted is sent once each time the popup enters composition, not
    // on recompositions.
    LaunchedEffect(Unit) { events(Event.OnScreenStarted) }
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(white)
                .padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            Text(
                text = localizedStringWithContext(context, R.string.planned_reservations_title).uppercase(),
                style = CheckTypography.Body.Bold.large(),
            )
            val block = state.preCheckBlock
            // Order matters here. A running pre-check shows only the spinner, even if a block type
            // is already set, and the date row appears only once the check has finished without a
            // block.
            when {
                block.isPreCheckInProgress -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                block.hasBlockType() -> {
                    Text(text = block.blockTitle, style = CheckTypography.Body.Bold.medium(), modifier = Modifier.padding(top = 16.dp))
                    Text(text = block.blockMessage, style = CheckTypography.Body.Regular.medium(), modifier = Modifier.padding(vertical = 8.dp))
                    // The two named block types get their own follow-up content; every other block
                    // type falls back to the support content.
                    when (block.blockType) {
                        State.BlockType.USER_DOES_NOT_HAVE_VERIFIED_LICENSE -> AddLicenseContent(events).addLicenseContent(this)
                        State.BlockType.USER_DOES_NOT_HAVE_RISK_PROFILE -> VerifyAccountContent(events).verifyAccountContent(this)
                        else -> SupportContent(events).supportContent(this)
                    }
                }
                else -> {
                    // The whole row is the tap target that opens the date dialog, and the test tag
                    // lets UI tests find it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .testTag("planned_reservation_date")
                            .clickable(onClick = GhostButtonClick { events(Event.OnSelectDateClicked) }),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(painterResource(R.drawable.ic_calendar), null)
                        // A null selectedStartTime shows an empty label instead of failing.
                        Text(text = state.selectedStartTime.orEmpty(), style = CheckTypography.Body.Regular.medium(), modifier = Modifier.weight(1f))
                        Icon(painterResource(R.drawable.ic_arrow_right), null)
                    }
                    AnimatedVisibility(visible = state.isErrorVisible, content = ComposableSingletonsPlannedReservationDateSelectUIKt.`lambda-1`)
                }
            }
            // Back and cancel both send OnCancelClicked, so the receiver cannot tell them apart.
            Footer(
                modifier = Modifier.padding(top = 16.dp),
                onPrimaryButtonClicked = { events(Event.OnNextClicked) },
                onBackButtonClicked = { events(Event.OnCancelClicked) },
                onCancelButtonClicked = { events(Event.OnCancelClicked) },
            )
        }
    }
    // Both dialogs are drawn outside the sheet's Box. Their flags are independent, so both may
    // show at once if the state sets both.
    if (state.showDatePicker) DateDialog(events)
    if (state.showTimePicked) TimeDialog(state, events)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateDialog(events: (Event) -> Unit) {
    // Midnight of the current day in UTC: any time on a given UTC day maps to 00:00:00.000 of that
    // day. The Material3 date picker reports dates as UTC midnight, so comparing against this
    // value keeps today selectable and disables earlier days.
    val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    val dateState = rememberDatePickerState(
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long) = utcTimeMillis >= today
        },
    )
    val context = LocalContext.current
    // Dismissing and cancelling send the same event. Confirm stays disabled until a date is
    // picked, then sends that date's UTC millis in OnDateConfirmed.
    DatePickerDialog(
        onDismissRequest = { events(Event.OnDismissDatePopupClicked) },
        confirmButton = {
            TextButton(
                enabled = dateState.selectedDateMillis != null,
                onClick = { dateState.selectedDateMillis?.let { events(Event.OnDateConfirmed(it)) } },
            ) { Text(localizedStringWithContext(context, R.string.general_next).uppercase()) }
        },
        dismissButton = {
            TextButton(onClick = { events(Event.OnDismissDatePopupClicked) }) {
                Text(localizedStringWithContext(context, R.string.general_cancel).uppercase())
            }
        },
    ) {
        DatePicker(state = dateState)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimeDialog(state: State, events: (Event) -> Unit) {
    val context = LocalContext.current
    // Tapping outside or pressing back sends OnDismissReservationTimeSelection. This differs from
    // the back button below, which returns to date selection.
    Dialog(onDismissRequest = { events(Event.OnDismissReservationTimeSelection) }) {
        Column(modifier = Modifier.background(white).padding(16.dp)) {
            // The picker starts from state.timeSelectorState in 24-hour mode. The remembered state
            // keeps the user's edits across recompositions, so later changes to timeSelectorState
            // do not move it.
            val timeState = rememberTimePickerState(
                initialHour = state.timeSelectorState.hour,
                initialMinute = state.timeSelectorState.minute,
                is24Hour = true,
            )
            // The initial time counts as a pick too, so it can be confirmed untouched.
            LaunchedEffect(timeState.hour, timeState.minute) {
                // Each change of hour or minute restarts the effect, so the state hears every
                // edit. For example, moving from 9:00 to 9:30 sends OnNewTimeSelected(9, 30).
                events(Event.OnNewTimeSelected(timeState.hour, timeState.minute))
            }
            TimePicker(state = timeState)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { events(Event.OnReturnToDateSelectionClicked) }) {
                    Text(localizedStringWithContext(context, R.string.planned_reservations_back_button).uppercase())
                }
                // Whether confirm is enabled comes from the state, not from the picker, so the
                // state decides which picked times are valid.
                TextButton(enabled = state.isTimeConfirmButtonEnabled, onClick = { events(Event.OnTimeConfirmed) }) {
                    Text(localizedStringWithContext(context, R.string.general_check).uppercase())
                }
            }
        }
    }
}
