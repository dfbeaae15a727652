/*
 * Draws the end-of-trip summary screen: a large total-cost headline, a description of coins earned
 * or costs waived, minutes and coin stats, an optional feedback question panel, and two action
 * buttons. TripDetailScreen connects a Koin-provided TripDetailScreenViewModel to the stateless
 * TripDetailUi. It registers the view model as a lifecycle observer, collects its uiState,
 * forwards errors, and loads the trip whenever args changes. Separately, observeEffects listens to
 * the view model's one-shot effects and starts the Play in-app review flow. The subviews only read
 * TripDetailUiState and invoke callbacks, so every visible change comes from a new state emitted
 * by the view model after calls such as provideAnswer or toggleShowQuestion.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedString
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.blueLight
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.greenDarkAlt
import app.cyvovel.common.ui.greenLight
import app.cyvovel.common.ui.red
import app.cyvovel.common.ui.tealDeep
import app.cyvovel.common.ui.warmGradientBrush
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.LightButton
import app.cyvovel.common.ui.common.GhostButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point. The model defaults to the Koin-scoped view model; the caller supplies
 * navigation, error and close callbacks and the optional args that select the trip to load.
 */
@Composable
fun TripDetailScreen(
    model: TripDetailScreenViewModel = koinViewModel(),
    onNavigateToTrips: (String) -> Unit,
    args: TripDetailArgs?,
    onGeneralError: (Failure) -> Unit,
    onRequestClose: () -> Unit,
) {
    // The context is read once here and later passed to observeEffects, which uses it to build the
    // review manager and to find the hosting Activity.
    val context = LocalContext.current
    // This is a State, so reading uiState.value below makes TripDetailScreen recompose whenever
    // the view model emits a new TripDetailUiState.
    val uiState = model.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // addObserver requires the view model to implement a lifecycle observer. Keying on
    // lifecycleOwner means that if the owner changes, onDispose removes the model from the old
    // lifecycle before it is added to the new one, so it is never registered twice.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(model)
        onDispose { lifecycleOwner.lifecycle.removeObserver(model) }
    }

    // Keyed on Unit, this block runs once each time the screen enters composition. The effect
    // observer is registered before maybeRequestAppReview is called, so any effect that call
    // produces already has a listener.
    LaunchedEffect(Unit) {
        observeEffects(context, model, lifecycleOwner)
        model.maybeRequestAppReview()
    }

    // Keyed on the error value, this reruns only when a different error object arrives. A null
    // error does nothing. A non-null error is handed to onGeneralError first, and
    // model.resetQuestion() is called afterwards.
    LaunchedEffect(uiState.value.error) {
        uiState.value.error?.let {
            onGeneralError(it)
            model.resetQuestion()
        }
    }

    // Reruns whenever args changes. A null args is passed to loadTrip as it is.
    LaunchedEffect(args) {
        model.loadTrip(args)
    }

    // The view model's methods are passed as method references, so clicks in the stateless UI go
    // straight to the model without extra wrapping.
    TripDetailUi(
        state = uiState.value,
        onDetailsClick = { tripId -> onNavigateToTrips(tripId) },
        onAnswerClick = model::provideAnswer,
        onCloseClick = onRequestClose,
        onCoinInfoClicked = model::toggleShowQuestion,
    )
}

/**
 * Stateless layout that renders only from state and reports clicks through its lambdas, which lets
 * the preview drive it with a hand-built TripDetailUiState.
 */
@Composable
fun TripDetailUi(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onDetailsClick: (id: String) -> Unit,
    onAnswerClick: (title: String, value: Boolean) -> Unit,
    onCloseClick: () -> Unit,
    onCoinInfoClicked: () -> Unit,
) {
    // background is applied before safeDrawingPadding, so the primary color fills the area behind
    // the system bars while the content stays inside the safe insets.
    Box(
        modifier = Modifier
            .testTag("TripDetailUiScreen")
            .background(MaterialTheme.colorScheme.primary)
            .safeDrawingPadding()
            .fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
        ) {

            // Header
            Title(state = state)

            // Description
            Description(state = state)

            // Content
            Spacer(modifier = Modifier.weight(1.0f))
            // The weighted spacer above takes all remaining height, which pushes the stats,
            // question panel and buttons to the bottom while the title and description stay at the
            // top.
            TripStats(state = state)
            Spacer(Modifier.height(16.dp))
            // Only hasQuestion controls whether the coin info row and the question box appear.
            // showQuestion affects only the arrow rotation inside EarnedCoinsInfo.
            AnimatedVisibility(state.hasQuestion) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    item {
                        // A tap anywhere on the row calls onCoinInfoClicked, which in
                        // TripDetailScreen is the view model's toggleShowQuestion.
                        EarnedCoinsInfo(state) { onCoinInfoClicked() }
                    }
                    item {
                        // The section passed on is the answerId that QuestionBox reads from state,
                        // paired with true for thumbs up and false for thumbs down.
                        QuestionBox(state) { section: String, answer: Boolean ->
                            onAnswerClick(
                                section,
                                answer
                            )
                        }
                    }
                }
            }

            // Action buttons
            Buttons(onDetailsClick = onDetailsClick, state = state, onCloseClick = onCloseClick)
        }
    }
}

// region Subviews

@Composable
private fun Title(state: TripDetailScreenViewModel.TripDetailUiState) {
    // The context is needed because CheckTypography heading styles are built from it.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 40.dp, end = 24.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null totalCosts renders as an empty headline, but the trip_end_total label next to it
        // is still shown.
        state.totalCosts.orEmpty().let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onPrimary,
                style = CheckTypography.Heading.heading3(context).copy(fontSize = 105.sp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = localizedStringWithContext(context, R.string.trip_end_total),
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = CheckTypography.Heading.heading3(context).copy(fontSize = 30.sp),
            )
        }
    }
}

@Composable
private fun Description(state: TripDetailScreenViewModel.TripDetailUiState) {
    val context = LocalContext.current
    // The branches are checked in order, so costsWaived wins over any earnedCoins value.
    // earnedCoins is a nullable Boolean: true and false each pick a text, and null falls through
    // to null, in which case no description is shown.
    val description = when {
        state.costsWaived -> {
            annotatedLocalizedStringRes(
                resId = R.string.trip_overview_costs_waived,
                separator = "",
                color = blueLight,
            )
        }

        state.earnedCoins == true -> {
            annotatedLocalizedStringRes(
                resId = R.string.trip_end_coins_earned,
                arguments = mapOf("coins" to state.coins.toString()),
                separator = "~",
                color = MaterialTheme.colorScheme.onPrimary,
                actionColor = blueLight,
            )
        }

        state.earnedCoins == false -> {
            annotatedLocalizedStringRes(
                resId = R.string.trip_overview_no_coins,
                separator = "~",
                color = MaterialTheme.colorScheme.onPrimary,
                actionColor = blueLight,
            )
        }

        else -> null
    }
    description?.let {
        ClickableText(
            text = description,
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
            style = MaterialTheme.typography.bodyMedium,
            onClick = {
                val annotationRange = description.getStringAnnotations(
                    tag = "action",
                    start = it,
                    end = it
                ).firstOrNull()

                when (annotationRange) {
                    // Taps on plain text are ignored. A tap on an action span logs the onboarding
                    // event only when the context resolves to an Activity; otherwise nothing
                    // happens.
                    null -> Unit
                    else -> context.findActivity()?.let { activity ->
                        Onboarding.logEvent(activity, "loyalty_onboarding_coins")
                    }
                }
            }
        )
    }
}

@Composable
private fun EarnedCoinsInfo(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // animateFloatAsState animates between 0 and 90 degrees whenever showQuestion flips, turning
    // the right-pointing arrow downward while showQuestion is true.
    val rotation by animateFloatAsState(targetValue = if (state.showQuestion) 90f else 0f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(greenDarkAlt)
            .clickable { onClick() }
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 20.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The composition loads asynchronously and is null until it is ready, so the
        // LottieAnimation draws nothing at first and then loops forever once loaded.
        val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.coin))
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .size(40.dp)
                .padding(4.dp),
            restartOnPlay = true,
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(8.dp))
        // The weighted text column takes all width not used by the animation and arrow, which
        // keeps the arrow pinned to the end of the row.
        Column(modifier = Modifier.weight(1.0f)) {
            Text(
                text = localizedStringWithContext(context, R.string.trip_end_inquiry_title).uppercase(),
                color = white,
                style = CheckTypography.Heading.heading4(context),
            )
            Text(
                text = localizedStringWithContext(context, R.string.trip_end_inquiry_subtitle),
                color = white,
                style = CheckTypography.bodyText,
            )
        }
        Icon(
            painter = painterResource(R.drawable.ic_navigate_right),
            contentDescription = null,
            modifier = Modifier.rotate(rotation),
            tint = white,
        )
    }
}

@Composable
private fun TripStats(
    state: TripDetailScreenViewModel.TripDetailUiState
) {
    // With SpaceEvenly, the coins column sits centered on its own when minutes is null, and the
    // two columns share the width evenly when minutes is present.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        state.minutes?.let {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = localizedStringRes(R.string.trip_end_minutes_block_title).uppercase(),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.displayMedium
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = localizedStringRes(R.string.trip_end_coins_block_title).uppercase(),
                color = MaterialTheme.colorScheme.primaryContainer,
                style = MaterialTheme.typography.labelSmall
            )
            // The coin badge here uses 26.sp text instead of Coin's 20.sp default.
            Coin(state.coins, fontSize = 26.sp)
        }

    }
}

@Composable
private fun Buttons(
    onDetailsClick: (id: String) -> Unit,
    state: TripDetailScreenViewModel.TripDetailUiState,
    onCloseClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = 32.dp,
                end = 24.dp,
                bottom = 24.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A null tripId is sent to onDetailsClick as an empty string rather than skipping the
        // call.
        GhostButton(
            onClick = { onDetailsClick(state.tripId.orEmpty()) },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f),
            content = { Text(text = localizedStringRes(R.string.trip_end_cta)) }
        )
        // Both buttons carry weight 1, so they split the row width equally after the 16.dp
        // spacing.
        LightButton(
            onClick = onCloseClick,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f),
            content = { Text(text = localizedStringRes(R.string.trip_end_to_map)) }
        )
    }
}

/**
 * Public coin badge: a circle of the given size behind the number. Any value above zero gets the
 * warm gradient with black text; zero or a negative value gets tealDeep with white text.
 */
@Composable
fun Coin(value: Int, fontSize: TextUnit = 20.sp, size: Dp = 32.dp) {
    val density = LocalDensity.current
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .then(
                    if (value > 0)
                        Modifier.background(warmGradientBrush)
                    else
                        Modifier.background(tealDeep)
                )
        )
        // The density scope is needed to convert the TextUnit to Dp. For example, 26.sp at font
        // scale 1 becomes 26.dp, halved to 13.dp of padding on every side. The outer Box sizes
        // itself to its largest child, so the padded text can make the badge larger than the 32.dp
        // circle, which stays centered.
        with(density) {
            Text(
                text = value.toString(),
                modifier = Modifier.padding(all = fontSize.toDp() / 2),
                color = if (value > 0) black else white,
                fontSize = fontSize,
                style = MaterialTheme.typography.displaySmall,
            )
        }
    }
}

@Composable
private fun QuestionBox(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onAnswerClick: (title: String, value: Boolean) -> Unit
) {
    // The panel's minimum height is derived from the configuration's screen width in dp. For
    // example, a 360dp-wide screen gives a minimum height of 180dp.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    // Minimum height is half of the screen width
    val minHeight = (screenWidth * 0.5f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = minHeight)
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.2f)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Once the question is answered, the localized "answered" title replaces the question
        // text. A null question renders as empty text, and both cases are uppercased.
        Text(
            text = (if (state.questionAnswered) localizedStringRes(R.string.trip_overview_feedback_answered_title) else state.question)
                .orEmpty()
                .uppercase(),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center,
        )
        Text(
            text = localizedStringRes(if (state.questionAnswered) R.string.trip_overview_feedback_answered_description else R.string.trip_overview_feedback_unanswered_description),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        AnimatedVisibility(state.questionAnswered) {
            Column(Modifier) {
            }
        }
        // The thumbs buttons are shown only while the question is unanswered and animate out once
        // questionAnswered becomes true.
        AnimatedVisibility(!state.questionAnswered) {
            Row(
                modifier = Modifier.padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Both buttons are disabled while either answer is loading, so no second answer
                // can be sent while one request is in flight.
                val enabled =
                    !state.questionPositiveLoading && !state.questionNegativeLoading
                // A null answerId makes the tap do nothing. Otherwise the id goes out as the title
                // argument with true for a positive answer.
                GhostButton(
                    onClick = {
                        state.answerId?.let { onAnswerClick(it, true) }
                    },
                    modifier = Modifier
                        .width(56.dp)
                        .padding(),
                    enabled = enabled,
                    content = {
                        when {
                            // The spinner shows only on the button whose own answer is loading.
                            // For example, with positive loading true, the up button shows the
                            // spinner and the down button falls to its second branch, showing a
                            // neutral icon.
                            state.questionPositiveLoading -> CircularProgressIndicator(
                                color = greenLight,
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 1.dp
                            )

                            // This branch is reached only when questionNegativeLoading is true.
                            // The icon then takes the default content color instead of green,
                            // marking it as the inactive choice.
                            state.questionPositiveLoading || state.questionNegativeLoading -> Icon(
                                imageVector = Icons.Filled.ThumbUp,
                                contentDescription = null,
                                tint = LocalContentColor.current,
                            )

                            else -> Icon(
                                imageVector = Icons.Filled.ThumbUp,
                                contentDescription = null,
                                tint = greenLight,
                            )
                        }
                    }
                )
                val enabled2 =
                    !state.questionPositiveLoading && !state.questionNegativeLoading
                // This mirrors the thumbs-up button, sending false with the same answerId and
                // using red for its idle icon and spinner.
                GhostButton(
                    onClick = {
                        state.answerId?.let { onAnswerClick(it, false) }
                    },
                    modifier = Modifier
                        .width(56.dp)
                        .padding(),
                    enabled = enabled2,
                    content = {
                        when {
                            state.questionNegativeLoading -> CircularProgressIndicator(
                                color = red,
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 1.dp
                            )

                            // This branch is reached only when questionPositiveLoading is true,
                            // since the first branch already handles negative loading.
                            state.questionPositiveLoading || state.questionNegativeLoading -> Icon(
                                imageVector = Icons.Filled.ThumbDown,
                                contentDescription = null,
                                tint = LocalContentColor.current,
                            )

                            else -> Icon(
                                imageVector = Icons.Filled.ThumbDown,
                                contentDescription = null,
                                tint = red,
                            )
                        }
                    }
                )
            }
        }
        // Adds bottom spacing below the buttons, or below the descriptions once the buttons are
        // hidden.
        Spacer(Modifier.height(16.dp))
    }
}
// endregion

// region Preview

@Composable
fun CurrentTripPreview() {
    // Builds sample states from a page index: odd pages earn coins and carry a question, page 0
    // has costs waived. The preview renders page 2, which has no question, shows the no-coins
    // text, and has costs not waived.
    CheckDefaultTheme {
        val gen = { page: Int ->
            TripDetailScreenViewModel.TripDetailUiState(
                earnedCoins = page % 2 != 0,
                question = if (page % 2 != 0) "Do you feel like we got the data right?" else null,
                coins = 12,
                minutes = "4h 21",
                totalCosts = "1,20 €",
                costsWaived = page == 0,
            )
        }
        TripDetailUi(
            state = gen(2),
            onDetailsClick = {},
            onAnswerClick = { _, _ -> },
            onCloseClick = {},
            onCoinInfoClicked = {}
        )
    }
}

// endregion

private fun observeEffects(
    context: Context,
    viewModel: TripDetailScreenViewModel,
    lifecycleOwner: LifecycleOwner,
) {
    // The observer is bound to lifecycleOwner, so it is removed when that owner is destroyed. Only
    // ShowReviewAppPopup is handled, and every other effect is ignored.
    viewModel.effect.observe(lifecycleOwner) { effect ->
        when (effect) {
            TripDetailsContract.Effect.ShowReviewAppPopup -> {
                // requestReviewFlow runs asynchronously. The review dialog is launched only if
                // that request succeeds; a failed request ends the flow silently.
                val manager = ReviewManagerFactory.create(context)
                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        // The non-null assertion means this path requires the context to resolve
                        // to an Activity, because launchReviewFlow needs an Activity to show its
                        // dialog.
                        val activity = context.findActivity()!!
                        manager.launchReviewFlow(activity, reviewInfo)
                            .addOnCompleteListener {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                            }
                    }
                }
            }

            else -> Unit
        }
    }
}
