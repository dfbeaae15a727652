/*
 * Renders the safety lock flow in Compose and wires it to a view model. AlcoholLockScreen collects
 * the view model's state, keeps the view model registered as a lifecycle observer while it is
 * composed, and sends each new failure to the caller. It switches between the time-picking form
 * and the confirmation view on state.set. The form reports each picker change through setEndTime,
 * and its label shows the endTimeLabel that comes back in the state. The unlock dialog and the
 * active-lock banner are stateless and take a time string that is already formatted. The buttons
 * and screens send tracking events.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ShareCompat
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.GhostButton
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point: the view model comes from Koin and the lifecycle owner from the
 * composition by default, so callers normally pass only the two callbacks.
 */
@Composable
fun AlcoholLockScreen(
    viewModel: AlcoholLockViewModel = koinViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onError: (Failure) -> Unit,
    onDismissed: () -> Unit,
) {
    // Each new state emission recomposes the screen; only state.failure and state.set steer the
    // logic below, and the rest is passed down as display data.
    val state by viewModel.state.collectAsState()

    // Keyed on lifecycleOwner, so this runs once for each owner: if the owner changes, the
    // observer is removed from the old lifecycle, added to the new one, and the screen-view event
    // is sent again. Passing viewModel to addObserver requires it to be a LifecycleObserver.
    DisposableEffect(lifecycleOwner) {
        tracking.trackEvent(event = TrackingEvent.safetyLockScreen)
        lifecycleOwner.lifecycle.addObserver(viewModel)
        // Removing the observer when the screen leaves composition stops the lifecycle from
        // holding and notifying a view model that no longer has a screen.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    // Keyed on the failure value, so onError fires only when it changes to a different non-null
    // value. An equal failure that follows another is not reported again, and null is skipped.
    LaunchedEffect(state.failure) { state.failure?.let(onError) }
    // Animates between the form and the confirmation whenever state.set flips; the label only
    // names the transition for tooling.
    AnimatedContent(
        targetState = state.set,
        label = "isSet",
    ) {
        // it is the target value this content was built for, so while the animation runs the
        // outgoing and incoming branches each keep their own value.
        when (it) {
            true -> AlcoholLockSetUi(uiState = state, onDismissed)
            // setEndTime must accept (hour, minute) as two Ints to match onEndTimeChanged; onSet
            // wraps enableLock in a lambda and ignores any return value.
            false -> AlcoholLockUi(
                uiState = state,
                onEndTimeChanged = viewModel::setEndTime,
                onSet = { viewModel.enableLock() },
                onDismissed = onDismissed,
            )
        }
    }
}

/**
 * Route entry of the safety lock: failures go to onEvent, closing goes back.
 */
@Composable
fun alcoholLockScreen(
    onEvent: (Any) -> Unit,
    onUpPress: () -> Unit,
) {
    // Uses the default Koin view model and lifecycle owner. A Failure is passed on to onEvent as
    // Any, and dismissing maps to the up press.
    AlcoholLockScreen(onError = { onEvent(it) }, onDismissed = onUpPress)
}

/**
 * Preview with set false and endHour 0, so the picker opens at 00:00 and the label reads 00.00.
 */
@Composable
@Preview
fun AlcoholLockPreview() {
    CheckDefaultTheme {
        AlcoholLockUi(
            AlcoholLockUiState(null, false, 0L, 0, 0, 0, 0, false),
            onEndTimeChanged = { _, _ -> },
            onSet = {},
            onDismissed = {},
        )
    }
}

/**
 * Preview of the confirmation with endHour and endMinute at 0, so both placeholders show 00.00.
 */
@Composable
@Preview
fun AlcoholLockSetPreview() {
    CheckDefaultTheme {
        AlcoholLockSetUi(
            AlcoholLockUiState(null, false, 0L, 0, 0, 0, 0, true),
            onDismissed = {},
        )
    }
}

/**
 * Confirmation shown after the lock is set. Both the success text and the shared text fill the
 * "time" placeholder with uiState.endTimeLabel.
 */
@Composable
fun AlcoholLockSetUi(
    uiState: AlcoholLockUiState,
    onDismissed: () -> Unit,
) {
    // The context is captured during composition because the share click handler runs outside
    // composition and cannot read LocalContext.
    val context = LocalContext.current
    // SpaceBetween places the close row at the top, the message in the middle and the buttons at
    // the bottom. The background is applied before systemBarsPadding, so it also fills the area
    // behind the system bars.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Only the icon itself is clickable, not the whole row, and it has no content
            // description for accessibility services.
            Image(
                modifier = Modifier.clickable { onDismissed() },
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
            )
        }
        // Only the message scrolls, so on small screens the close icon and the buttons stay in
        // place.
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Kotlin's uppercase() is locale-invariant, so the title is upper-cased the same way
            // whatever the device language.
            Text(
                text = localizedStringRes(R.string.safety_lock_success_title)
                    .uppercase(),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                text = localizedStringRes(
                    R.string.safety_lock_success_text,
                    mapOf("time" to uiState.endTimeLabel),
                ),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
        // The share event is tracked before the chooser opens. The intent carries plain text, and
        // startChooser lets the user pick the target app.
        Column {
            // The share text is resolved inside the click handler, at the moment of the click,
            // with the same endTimeLabel as the visible text.
            GhostButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                onClick = {
                    tracking.trackEvent(TrackingEvent.safetyLockShareCta)
                    ShareCompat.IntentBuilder(context)
                        .setText(
                            localizedStringById(
                                R.string.safety_lock_share_text,
                                mapOf("time" to uiState.endTimeLabel),
                            ),
                        )
                        .setType("text/plain")
                        .startChooser()
                },
            ) {
                Text(
                    text = localizedStringRes(R.string.safety_lock_success_share_cta)
                        .uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
            // Done closes the screen through the same callback as the close icon.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                onClick = onDismissed,
            ) {
                Text(
                    text = localizedStringRes(R.string.safety_lock_success_primary_cta)
                        .uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Time-picker form. Each picker change goes to onEndTimeChanged, and the label shows the endTimeLabel
 * that comes back in uiState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlcoholLockUi(
    uiState: AlcoholLockUiState,
    onEndTimeChanged: (Int, Int) -> Unit,
    onSet: () -> Unit,
    onDismissed: () -> Unit,
) {
    // The background is drawn over the full size before systemBarsPadding insets the content, so
    // the colour also runs under the system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Image(
                modifier = Modifier.clickable { onDismissed() },
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
            )
        }
        // weight(1f) gives this block the height left over after the close row and the button row,
        // which keeps the buttons pinned to the bottom.
        ScrollColumn(
            modifier = Modifier.weight(1f),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon is 20 percent of the column width and scales to fit inside it.
                Image(
                    modifier = Modifier.fillMaxWidth(0.2f),
                    painter = painterResource(R.drawable.ic_safety),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizedStringRes(R.string.safety_lock_set_title)
                        .uppercase(),
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizedStringRes(R.string.safety_lock_set_subtitle),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onBackground,
                )

                Text(
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .fillMaxWidth(),
                    text = localizedStringRes(R.string.safety_lock_set_text_subtitle)
                        .uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                Text(
                    modifier = Modifier.padding(bottom = 16.dp),
                    text = localizedStringRes(R.string.safety_lock_set_text),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onBackground,
                )

                // The initial values are read only when the state is first remembered: later
                // changes to uiState.endHour do not move the picker. No initialMinute is passed,
                // so with endHour 8 and endMinute 30 the picker opens at 08:00.
                val state = rememberTimePickerState(
                    initialHour = uiState.endHour,
                    is24Hour = true,
                )

                // Keyed on hour and minute, this runs once on the first composition, which reports
                // the initial picker value, and again on each change. For example, turning the
                // picker to 22:15 calls onEndTimeChanged(22, 15).
                LaunchedEffect(state.hour, state.minute) {
                    onEndTimeChanged(state.hour, state.minute)
                }

                // The selected hour or minute field uses the secondary colours; the unselected
                // field and the clock dial use surfaceVariant.
                TimePicker(
                    state = state,
                    colors = TimePickerDefaults.colors(
                        timeSelectorSelectedContainerColor = MaterialTheme.colorScheme.secondary,
                        timeSelectorSelectedContentColor = MaterialTheme.colorScheme.onSecondary,
                        timeSelectorUnselectedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        timeSelectorUnselectedContentColor = MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.5f),
                        clockDialColor = MaterialTheme.colorScheme.surfaceVariant,
                    ),
                )

                // uiState.endTimeLabel changes only after the view model handles onEndTimeChanged, so this
                // label lags the picker by one state update.
                Text(
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .fillMaxWidth(),
                    text = localizedStringRes(
                        R.string.safety_lock_set_time_label,
                        mapOf("time" to uiState.endTimeLabel),
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // The buttons sit outside the weighted block, so they stay visible however far the content
        // is scrolled.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cancel tracks its event first and then dismisses; it does not call onEndTimeChanged
            // or onSet.
            GhostButton(
                modifier = Modifier
                    .weight(1f)
                    .padding(),
                onClick = {
                    tracking.trackEvent(TrackingEvent.safetyLockCancelCta)
                    onDismissed()
                },
            ) {
                Text(
                    text = localizedStringRes(R.string.safety_lock_set_secondary_cta)
                        .uppercase(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
            // onSet runs before the confirm event is tracked, so the view model gets the request
            // even if tracking fails.
            Button(
                modifier = Modifier.weight(1f),
                onClick = {
                    onSet()
                    tracking.trackEvent(TrackingEvent.safetyLockConfirmCta)
                },
            ) {
                Text(
                    text = localizedStringRes(R.string.safety_lock_set_primary_cta)
                        .uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Preview with the dialog shown and a fixed time string.
 */
@Composable
@Preview
fun LockedUnlockPreview() {
    CheckDefaultTheme {
        LockedUnlockDialogUi(
            "12:45",
            showDialog = true,
            onDismissed = {},
            onUnlock = {},
        )
    }
}

/**
 * Stateless: the caller owns showDialog and supplies time already formatted, and this function
 * only forwards the unlock and dismiss actions.
 */
@Composable
fun LockedUnlockDialogUi(
    time: String,
    showDialog: Boolean,
    onDismissed: () -> Unit,
    onUnlock: () -> Unit,
) {
    // Keyed on showDialog, so the event is sent once each time the dialog becomes visible.
    LaunchedEffect(showDialog) {
        // Nothing is tracked when the key changes to false, so hiding the dialog sends no event.
        if (showDialog) tracking.trackEvent(TrackingEvent.safetyLockUnlockScreen)
    }
    // Visibility follows showDialog on each recomposition, and the transparent colour is passed
    // straight through; dismissing outside the buttons uses the same onDismissed as cancel.
    FullscreenDialog(
        showDialog,
        Color.Transparent,
        onDismiss = onDismissed,
    ) {
        // Padding comes before the background, so the 24 dp margin stays transparent and only the
        // inner card is coloured.
        Box(
            modifier = Modifier
                .padding(24.dp)
                .background(MaterialTheme.colorScheme.background),
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = localizedStringRes(R.string.safety_lock_unlock_popup_title)
                        .uppercase(),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = localizedStringRes(
                        R.string.safety_lock_unlock_popup_text,
                        mapOf("time" to time),
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Unlock calls onUnlock and then tracks; the dialog does not hide itself, which is
                // left to the caller through showDialog.
                GhostButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onUnlock()
                        tracking.trackEvent(TrackingEvent.safetyLockUnlockConfirmCta)
                    },
                ) {
                    Text(
                        text = localizedStringRes(R.string.safety_lock_unlock_popup_unlock_text)
                            .uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                // Cancel calls onDismissed and then tracks, the same order as unlock.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onDismissed()
                        tracking.trackEvent(TrackingEvent.safetyLockUnlockCancelCta)
                    },
                ) {
                    Text(
                        text = localizedStringRes(R.string.safety_lock_unlock_popup_cancel_text)
                            .uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * Preview with a fixed time string.
 */
@Composable
@Preview
fun LockedNotificationPreview() {
    CheckDefaultTheme {
        LockedNotificationUi("12:45", onClick = {})
    }
}

/**
 * Banner for an active lock; the time is inserted into the banner text and a tap anywhere calls
 * onClick.
 */
@Composable
fun LockedNotificationUi(
    time: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 24 dp margin around the card also responds to taps.
    // The shadow and the rounded background are applied after the padding, so they cover only the
    // inset card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(24.dp)
            .shadow(
                elevation = 4.dp,
            )
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(4.dp),
            ),
    ) {
        Box(
            modifier = Modifier.padding(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the icon and text all the width the chevron does not need,
                // which keeps the chevron at the end and lets long text wrap.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(40.dp),
                        painter = painterResource(R.drawable.ic_safety),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                    )
                    Column {
                        // The explicit 14 sp overrides the font size of titleSmall; the rest of
                        // the style still applies.
                        Text(
                            modifier = Modifier,
                            text = localizedStringRes(R.string.safety_lock_active_banner_title),
                            fontSize = 14.sp,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            modifier = Modifier,
                            text = localizedStringRes(
                                R.string.safety_lock_active_banner_text,
                                mapOf("time" to time),
                            ),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                Icon(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(16.dp),
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                )
            }
        }
    }
}
