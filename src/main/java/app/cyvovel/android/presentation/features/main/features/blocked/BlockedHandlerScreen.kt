/*
 * Renders a bottom-anchored notice for a blocked account, choosing its body from the state's mode
 * and sending user actions back as contract events. BlockedScreen sends OnScreenStarted, then
 * shows BlockedState, UnpaidState or a full-screen loader. BlockedState and UnpaidState both build
 * on BlockedPopup, which supplies the collapsible header, the message and a slot for action
 * buttons. BlockedState fills that slot with a contact-support button, and UnpaidState fills it
 * with PayableBlockButtons for viewing a PDF and paying. All text and loading flags come from the
 * state; the only state kept here is the popup's expand flag and arrow angle.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.redLight
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Loader

import kotlinx.coroutines.launch

@Composable
fun BlockedScreen(
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    // Keyed on Unit, so the start event is sent once when this composable enters composition, not
    // on every recomposition caused by new state.
    LaunchedEffect(Unit) {
        onEvent(BlockedHandlerContract.Event.OnScreenStarted)
    }

    // Any mode other than these three draws nothing at all.
    when (state.mode) {
        BlockedHandlerContract.Mode.BLOCKED -> BlockedState(state, onEvent)
        BlockedHandlerContract.Mode.INVOICE -> UnpaidState(state, onEvent)
        BlockedHandlerContract.Mode.LOADING -> {
            // With loading fixed to true and empty content, only the loader is shown.
            Loader(
                loading = true,
                content = {}
            )
        }
        else -> {}
    }
}

/**
 * Shows the popup with placeholder text and an empty button slot, wrapped in the app theme so
 * typography and colors resolve.
 */
@Preview
@Composable
fun BlockedPopupPreview() {
    CheckDefaultTheme {
        BlockedPopup(
            title = "Title",
            message = "Message",
        ) {}
    }
}

@Composable
private fun BlockedPopup(
    title: String,
    message: String,
    content: @Composable () -> Unit,
) {
    // The message is visible while showPopup is false, so the popup starts expanded and the first
    // tap collapses it.
    var showPopup by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Each animation frame copies the animator's value into this state, and the arrow's rotate
    // modifier reads it, so the arrow redraws as the angle changes.
    var rotationAngle by remember { mutableStateOf(0f) }
    val coroutineScope = rememberCoroutineScope()
    // Remembered once with the initial angle of 0, so recompositions do not recreate the animator
    // or reset its value.
    val rotationAnimator = remember { Animatable(rotationAngle) }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Fills the space above the popup
        Column(
            modifier = Modifier
                .background(Color.Transparent)
                .weight(1f)
        ) {
        }
        // The 16dp padding keeps the black card away from the screen edges.
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black)
                    .padding(16.dp)
            ) {
                // Passing a remembered interaction source with a null indication makes the whole
                // header tappable without a ripple.
                Row(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        showPopup = !showPopup
                        coroutineScope.launch {
                            // The target is computed from the current angle, so each tap adds half
                            // a turn: 0 to 180 on the first tap, 180 to 360 on the second, and a
                            // tap mid-animation at 90 aims for 270. With one iteration, the
                            // reverse repeat mode never sends it back.
                            rotationAnimator.animateTo(
                                targetValue = rotationAngle + 180f,
                                animationSpec = repeatable(
                                    iterations = 1,
                                    animation = tween(
                                        durationMillis = 300,
                                        easing = FastOutSlowInEasing
                                    ),
                                    repeatMode = RepeatMode.Reverse
                                )
                            ) {
                                // This block runs on each animation frame; writing the value into
                                // state is what makes the arrow follow the animation.
                                rotationAngle = value
                            }
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.blocked),
                        contentDescription = null,
                        tint = redLight
                    )
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    // The weight lets the title take the remaining width, which keeps the arrow
                    // pinned to the right edge.
                    Text(
                        text = title.uppercase(),
                        modifier = Modifier.weight(1f),
                        style = CheckTypography.Heading.heading3(context = LocalContext.current),
                        color = Color.White,
                    )
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_up),
                        contentDescription = null,
                        modifier = Modifier.rotate(rotationAngle),
                        tint = Color.White
                    )
                }

                // This gap sits outside AnimatedVisibility, so it appears and disappears at once
                // instead of following the message's animation.
                if (showPopup.not()) {
                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                }
                // When expanded, this shows the message and the caller's buttons; collapsing hides
                // both and leaves only the header row.
                AnimatedVisibility(visible = showPopup.not()) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = message,
                            modifier = Modifier,
                            color = Color.White,
                        )

                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                        content()
                    }
                }
            }
        }
    }
}

@Composable
private fun BlockedState(
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    // Title and message come straight from the state; the slot holds one full-width,
    // white-outlined contact-support button.
    BlockedPopup(
        title = state.titleText,
        message = state.messageText,
        content = {
            Text(
                text = localizedStringById(R.string.account_blocked_contact_support_button)
                    .uppercase(),
                modifier = Modifier
                    .clickable { onEvent(BlockedHandlerContract.Event.OnContactSupportClicked) }
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .border(2.dp, color = Color.White)
                    .padding(
                        top = 16.dp,
                        bottom = 14.dp,
                    ),
                style = CheckTypography.legacyButton(context = LocalContext.current),
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }
    )
}

/**
 * Lays out two equal-width buttons with an 8dp gap: an outlined view-PDF button and a filled white
 * pay button, each with its own loading flag.
 */
@Composable
private fun PayableBlockButtons(
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // While the PDF loads, the label becomes empty so only the centred Loader is visible,
            // and the 56dp minimum height keeps the button from shrinking.
            Text(
                text = if (state.isPdfLoading) "" else state.viewButtonText.uppercase(),
                modifier = Modifier
                    .clickable { onEvent(BlockedHandlerContract.Event.OnReviewPdfClicked) }
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .border(2.dp, color = Color.White)
                    .padding(
                        top = 16.dp,
                        bottom = 14.dp,
                    ),
                style = CheckTypography.legacyButton(context = LocalContext.current),
                color = Color.White,
                textAlign = TextAlign.Center
            )
            // Placed after the text in the same centred Box, so it draws on top of the button.
            // Black is passed here, while the pay button's loader uses its default color.
            Loader(
                loading = state.isPdfLoading,
                color = black,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Follows the same blank-while-loading rule as the view button, driven by
            // isPaymentLinkLoading.
            Text(
                text = if (state.isPaymentLinkLoading) "" else state.payButtonText.uppercase(),
                modifier = Modifier
                    .clickable { onEvent(BlockedHandlerContract.Event.OnPayClicked) }
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .background(Color.White)
                    .padding(
                        top = 16.dp,
                        bottom = 14.dp,
                    ),
                style = CheckTypography.legacyButton(context = LocalContext.current),
                color = Color.Black,
                textAlign = TextAlign.Center
            )
            Loader(loading = state.isPaymentLinkLoading)
        }
    }
}

@Composable
private fun UnpaidState(
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    // Uses the same popup as BlockedState, but the slot holds the view and pay buttons instead of
    // the support button.
    BlockedPopup(
        title = state.titleText,
        message = state.messageText,
        content = {
            PayableBlockButtons(state, onEvent)
        }
    )
}
