/*
 * Renders the end-of-trip progress screen: a title with a circular progress ring, a list of steps
 * at the bottom, and a stack of popups that slide up over it. EndTripScreen is stateless: it reads
 * everything from EndTripContract.State and sends every user action back as an
 * EndTripContract.Event through onEvent. It sends OnScreenStarted when it first enters composition
 * and swallows system back presses. Each step row is told whether it is finished and whether it is
 * the current step, and getAnimation turns that into the alpha of the row's status dot.
 * ErrorPopups places all popups in one full-size box aligned to the bottom, and each popup has its
 * own visibility flag in the state.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailScreen
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blackFaint
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.greenDarkAlt
import app.cyvovel.common.ui.tealDeep
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.whiteFaint

import com.ixsafen.android.sdk.capture.utils.isNotNullOrEmpty

/**
 * Preview with two finished steps, so the ring's progress target is 0.1 + 2 * 0.3 = 0.7, and both
 * rows show the checkmark with no dot.
 */
@Composable
@Preview
private fun EndTripScreenPreview() {
    CheckDefaultTheme {
        EndTripScreen(
            state = EndTripContract.State(
                steps = listOf(
                    EndTripContract.StepPresentation(
                        iconRes = R.drawable.ic_fingerprint,
                        title = "Step 1",
                        isFinished = true
                    ),
                    EndTripContract.StepPresentation(
                        iconRes = R.drawable.ic_key,
                        title = "Step 2",
                        isFinished = true
                    )
                )
            ),
            onEvent = {}
        )
    }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun EndTripScreen(
    state: EndTripContract.State,
    onEvent: (EndTripContract.Event) -> Unit
) {
    // Registering a handler with an empty body takes the back press for itself, so the system back
    // action cannot leave this screen while it is in composition.
    BackHandler {
        // Back presses are ignored on this screen.
    }
    // The Unit key never changes, so the start event fires once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) { onEvent(EndTripContract.Event.OnScreenStarted) }
    // The context is passed to the localized string lookup and to the heading style below, which
    // both take it explicitly.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(black)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(72.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width left over after the spacer and ring, which
            // keeps the ring at the row's end however long the translated title is.
            Text(
                modifier = Modifier.weight(1f),
                text = localizedStringWithContext(context, 
                    R.string.trip_end_title
                ).uppercase(),
                style = CheckTypography.Heading.heading1(context),
                color = white
            )
            Spacer(Modifier.width(8.dp))
            // Progress target is 0.1 + finished * 0.3, so 0, 1, 2 and 3 finished steps give 0.1,
            // 0.4, 0.7 and 1.0. The ring therefore starts partly filled before any step completes.
            // Each change in the count animates linearly over one second from the current value.
            val finishedStepsCount = state.steps.count { it.isFinished }
            val animatedValue by animateFloatAsState(
                targetValue = 0.1f + finishedStepsCount * 0.3f,
                animationSpec = tween(durationMillis = 1_000, easing = LinearEasing)
            )
            CircularProgressIndicator(
                modifier = Modifier
                    .size(40.dp)
                    .testTag("CircularProgressIndicator"),
                progress = animatedValue,
                strokeWidth = 8.dp,
                backgroundColor = blackFaint
            )
        }

        // The weighted spacer takes the vertical space left in the column, so the step list sits
        // below it near the bottom.
        Spacer(Modifier.weight(1f))

        // AnimatedContent is keyed on isFinished, so a step crossfades only when it flips. Each
        // side of the fade renders a copy of the step with that side's finished value, so the old
        // content keeps the old look while it fades out. The current step is the one right after
        // the last finished one. For example, [true, true, false] gives indexOfLast = 1 and
        // current index 2. With none finished, the result is -1 + 1 = 0, the first step. With all
        // finished, it equals the list size, and no row pulses.
        state.steps.forEachIndexed { id, step ->
            AnimatedContent(
                targetState = step.isFinished,
                transitionSpec = {
                    fadeIn(animationSpec = tween(220, delayMillis = 90)) with
                            fadeOut(animationSpec = tween(90))
                }
            ) { targetState ->
                EndTripStep(
                    id, step.copy(isFinished = targetState),
                    isCurrent = id == state.steps.indexOfLast { it.isFinished } + 1
                )
            }
            // This gap follows every step, including the last one, so the list ends 16 dp above
            // the column's bottom.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    ErrorPopups(state = state, onEvent = onEvent)
}

/**
 * Preview of a single finished row. The id 777 only changes the row's test tags.
 */
@Composable
@Preview
private fun EndTripStepPreview() {
    CheckDefaultTheme {
        EndTripStep(
            id = 777,
            step = EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_parking,
                title = "Fetching your ride details",
                isFinished = true
            ),
            isCurrent = false
        )
    }
}

/**
 * A row with an icon tile, the title and a small status dot. The id is used only to build the test
 * tags "Box$id" and "StepTitle$id".
 */
@Composable
private fun EndTripStep(id: Int, step: EndTripContract.StepPresentation, isCurrent: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile colour is blue-sky once the step is finished and dark green before that.
        Box(
            modifier = Modifier
                .testTag("Box$id")
                .background(if (step.isFinished) blueSky else greenDarkAlt)
                .size(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // A finished step shows the checkmark in place of its own icon. The null
            // contentDescription keeps the icon out of accessibility announcements, leaving the
            // title text to describe the row.
            Icon(
                modifier = Modifier,
                painter = painterResource(
                    if (step.isFinished) R.drawable.ic_checkmark_new
                    else step.iconRes
                ),
                contentDescription = null,
                tint = white
            )
        }

        Spacer(Modifier.width(12.dp))

        // weight(1f) lets the title fill the space between the tile and the dot, so long titles
        // wrap instead of pushing the dot out.
        Text(
            modifier = Modifier
                .weight(1f)
                .testTag("StepTitle$id"),
            text = step.title,
            style = CheckTypography.titleText,
            color = whiteFaint
        )

        // The dot's alpha comes from getAnimation: 0 for a finished step, pulsing for the current
        // step and 1 for steps still waiting.
        Box(
            modifier = Modifier
                .alpha(getAnimation(step = step, isCurrent).value)
                .size(9.dp)
                .clip(CircleShape)
                .background(tealDeep)
        )

        Spacer(Modifier.width(8.dp))
    }
}

/**
 * All popups share one full-size box aligned to the bottom. Each one slides up from below by its
 * own full height and back down when its flag clears. Any number of flags may be true at once.
 * Later children are drawn above earlier ones, and the two zIndex(1f) entries are drawn above all
 * the others.
 */
@Composable
private fun ErrorPopups(state: EndTripContract.State, onEvent: (EndTripContract.Event) -> Unit) {
    // let runs even when the popup or its key is null, so the box and every popup below are
    // composed in all cases. Only the first popup depends on key.
    state.generalErrorPopup?.errorKey.let { key ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            AnimatedVisibility(
                visible = key.isNotNullOrEmpty(),
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // orEmpty keeps the argument non-null when key is null, as happens while the popup
                // slides out after the state has cleared it.
                GeneralErrorPopup(
                    errorKey = key.orEmpty(),
                    onTryAgainClicked = { onEvent(EndTripContract.Event.OnGeneralPopupRetryButtonClicked) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) }
                )
            }
            // This popup and the parking-zone popup below send the same view-service-area and
            // retry events, so the handler cannot tell from the event which of the two sent it.
            AnimatedVisibility(
                visible = state.isServiceAreaPopupShow,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                OutsideOfServiceAreaPopup(
                    onViewServiceAreaClicked = { onEvent(EndTripContract.Event.OnShowServiceAreaClicked) },
                    onTryAgainClicked = { onEvent(EndTripContract.Event.OnRetryServiceAreaCheckClicked) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            AnimatedVisibility(
                visible = state.isOutOfTheParkingZonePopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                OutOfTheParkingZonePopup(
                    onViewServiceAreaClicked = { onEvent(EndTripContract.Event.OnShowServiceAreaClicked) },
                    onTryAgainClicked = { onEvent(EndTripContract.Event.OnRetryServiceAreaCheckClicked) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            // Visibility depends on the helmet popup data being non-null.
            AnimatedVisibility(
                visible = state.helmetMissingPopup != null,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // The exit slide still composes this content after the state has set the popup to
                // null, so the null check keeps the popup from being built without data. It
                // renders nothing while sliding out.
                state.helmetMissingPopup?.let {
                    // The popup receives its data and the raw onEvent, so it chooses its own
                    // events instead of getting lambdas from here.
                    segweyWithHelmetDetectionReturnYourHelmetPopup(it, onEvent)
                }
            }
            AnimatedVisibility(
                visible = state.isSaddlePopupOpen,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                SaddleIsOpenPopup(
                    onTryAgainClicked = { onEvent(EndTripContract.Event.OnRetrySaddleCheck) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            AnimatedVisibility(
                visible = state.isManualHelmetsCheckPopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // "Yes" and "Not yet" map to the confirmed and denied events for the manual
                // helmet-return check.
                ReturnedHelmetsPopup(
                    onYesClicked = { onEvent(EndTripContract.Event.OnUserConfirmedHelmetReturnOnManualCheck) },
                    onNotYetClicked = { onEvent(EndTripContract.Event.OnUserDeniedHelmetReturnOnManualCheck) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            AnimatedVisibility(
                visible = state.manualHelmetsCheckPopup != null,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // vehicleModel is read with ?. because this content is still composed during the
                // exit slide, when the check data may already be null. The loading flag follows
                // the saddle-opening request started by OpenSaddle.
                VehicleWithoutHelmetDetectionReturnYourHelmetPopup(
                    vehicleModel = state.manualHelmetsCheckPopup?.vehicleVendorType,
                    isLoading = state.isOpenSaddleIsInProgress,
                    onOpenSaddleClicked = { onEvent(EndTripContract.Event.OpenSaddle) },
                    onContinueClicked = { onEvent(EndTripContract.Event.OnUserContinueAfterHelmetReturnWarning) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            AnimatedVisibility(
                visible = state.isHelmetCaseOpenPopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                HelmetsCaseIsOpenPopup(
                    onTryAgainClicked = { onEvent(EndTripContract.Event.OnRetryHelmetCaseOpenCheck) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) },
                )
            }
            AnimatedVisibility(
                visible = state.isCarShouldBeChargedPopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // Retrying sends its own charging event, separate from the general-popup retry.
                CarNotChargingPopup(
                    onTryAgainClicked = { onEvent(EndTripContract.Event.RetryAfterCarNotChargingError) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) }
                )
            }
            AnimatedVisibility(
                visible = state.isParkedAtTheChargingStationPopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                // The user's yes or no answer about the charging spot is sent as two distinct
                // events.
                ParkedAtChargingStationPopup(
                    onYesClicked = { onEvent(EndTripContract.Event.OnUserConfirmedParkingOnTheChargingSpot) },
                    onNoClicked = { onEvent(EndTripContract.Event.OnUserDeniedParkingOnTheChargingSpot) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) }
                )
            }

            AnimatedVisibility(
                visible = state.isAvoidAFinePopupShown,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                AvoidAFinePopup(
                    onHowDoesChargingWorksClicked = { onEvent(EndTripContract.Event.ShowHowDoesChargingWorkInfo) },
                    onContinueClicked = { onEvent(EndTripContract.Event.OnContinueAfterAvoidAFinePopup) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) }
                )
            }

            // zIndex(1f) draws the trip details above every popup without a z-index.
            // onGeneralError is empty, so errors it reports produce no event here. args can be
            // null while the panel slides out.
            AnimatedVisibility(
                modifier = Modifier.zIndex(1f),
                visible = state.tripResultDetails != null,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                TripDetailScreen(
                    onNavigateToTrips = { onEvent(EndTripContract.Event.OnShowFullTripDetailsScreenClicked) },
                    args = state.tripResultDetails,
                    onGeneralError = {},
                    onRequestClose = { onEvent(EndTripContract.Event.OnCloseTripDetailsClicked) }
                )
            }

            // This entry has the same zIndex as the trip details but comes after it, so it is
            // drawn on top when both are visible.
            AnimatedVisibility(
                modifier = Modifier.zIndex(1f),
                visible = state.isAfterTripPhotoRequired,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                AfterTripPhotoPopup(
                    onTakeAPhotoButtonClicked = { onEvent(EndTripContract.Event.OnStartAfterTripPhotoFlow) },
                    onRetryClicked = { onEvent(EndTripContract.Event.OnRetryAfterTripPhotoRequiredPopup) },
                    onSupportClicked = { onEvent(EndTripContract.Event.OnSupportButtonClicked) }
                )
            }
        }
    }
}

/**
 * Chooses the alpha animation for a row's status dot. animateFloatAsState starts at its target on
 * first composition, and its targets here are constants. A dot that enters the finished branch is
 * therefore at 0 at once, and one in the else branch is at 1 at once. The branches hold different
 * animation objects, so switching between them starts a new animation rather than continuing the
 * old one.
 */
@Composable
private fun getAnimation(
    step: EndTripContract.StepPresentation,
    isCurrent: Boolean
): State<Float> {
    // Finished is checked first, so a finished step never pulses even if isCurrent is true.
    return when {
        step.isFinished -> animateFloatAsState(
            targetValue = 0f,
            animationSpec = tween(100, easing = LinearEasing)
        )

        // The current step's dot fades from 1 to 0.4 over 700 ms and back again without end, for
        // as long as this branch stays composed.
        isCurrent -> rememberInfiniteTransition().animateFloat(
            initialValue = 1f,
            targetValue = 0.4f,
            animationSpec = infiniteRepeatable(
                animation = tween(700),
                repeatMode = RepeatMode.Reverse
            ),
            label = ""
        )

        else -> animateFloatAsState(
            targetValue = 1f,
            animationSpec = tween(1_000, easing = LinearEasing)
        )
    }
}
