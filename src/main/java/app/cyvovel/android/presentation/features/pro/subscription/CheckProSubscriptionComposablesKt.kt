/*
 * Draws a Pro subscription status screen purely from a `State` value and reports each user action
 * upward as an `Event` through one `onEvent` callback. `CheckProSubscriptionScreen` stacks a user
 * header, a savings card, a list of benefits and one bottom action. The savings card is built by
 * `CheckProSavings` and `ProMembershipInfo`, and the bottom action depends on whether the
 * subscription is canceled. After that column it can emit a coin meter and a cancellation popup
 * that slides up from the bottom. The popup only sends events, so whoever supplies `State` must
 * flip its flags in response for anything on screen to change.
 */
package app.cyvovel.android.presentation.features.pro.subscription

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.formatDateByFormat
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.ParseFormat
import app.cyvovel.android.presentation.common.views.DefaultBlackButton
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.main.features.map.screen.LegacyCoinMeter
import app.cyvovel.android.presentation.features.main.features.menu.userHeader
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionContract.Event
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionContract.State
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.greenDarkAlt
import app.cyvovel.common.ui.mintLight
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

@Composable
fun CheckProSubscriptionScreen(
    navController: NavController?,
    state: State,
    onEvent: (Event) -> Unit
) {
    val context = LocalContext.current
    // Keyed on `Unit`, so `OnScreenStarted` is sent once when the screen enters composition, not
    // on every recomposition. It fires again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        onEvent(Event.OnScreenStarted)
    }
    Column(
        modifier = Modifier
            .background(black)
            .fillMaxWidth()
    ) {
        Spacer(Modifier.height(24.dp))
        // The header always receives `userProSubscription = true`, whatever the state holds. Its
        // close action is forwarded as `OnCloseScreenButtonClicked`.
        userHeader(
            Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            userName = state.userName,
            userEmail = state.userEmail,
            userProSubscription = true,
            onCloseClick = {
                onEvent(Event.OnCloseScreenButtonClicked)
            }
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .statusBarsPadding()
        ) {
            CheckProSavings(state)
            Spacer(Modifier.height(24.dp))
            Text(
                text = localizedStringWithContext(context, R.string.your_check_pro_benefits_title).uppercase(),
                style = CheckTypography.overlineRegular(),
                color = slateGray
            )
            // Each benefit gets a row preceded by a 16dp gap, so an empty benefit list leaves just
            // the section title.
            state.proMembershipActiveBenefits.forEach { benefit ->
                Spacer(Modifier.height(16.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The modifier order matters here. The background and the 56dp size come
                    // before the padding, so the green square covers the full 56dp while the 16dp
                    // padding on each side shrinks the glyph to 56 − 2 × 16 = 24dp.
                    Icon(
                        painter = painterResource(benefit.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .background(greenDarkAlt)
                            .size(56.dp)
                            .padding(16.dp),
                        tint = white
                    )
                    Spacer(Modifier.width(16.dp))
                    // The weight lets the text column take the row width left after the 56dp icon
                    // and the 16dp gap, so long descriptions wrap instead of pushing past the
                    // edge.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = benefit.title,
                            style = CheckTypography.subtitle(),
                            color = white
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = benefit.description,
                            style = CheckTypography.bodyText,
                            color = violetLight
                        )
                    }
                }
            }
            // The weighted spacer absorbs the column's leftover height, pushing the action below
            // it downward.
            Spacer(Modifier.weight(1f))
            // A canceled subscription offers renewal. The button shows its loading state and is
            // disabled while `isRenewalInProgress` is set, so repeated taps cannot send more
            // `OnRenewButtonClicked` events during a renewal.
            if (state.isCanceledSubscription) {
                LoadingButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(white),
                    isLoading = state.isRenewalInProgress,
                    text = localizedStringWithContext(context, R.string.your_check_pro_renew_button),
                    onClick = {
                        onEvent(Event.OnRenewButtonClicked)
                    },
                    style = CheckTypography.legacyButton(LocalContext.current).copy(color = black),
                    enabled = !state.isRenewalInProgress
                )
            } else {
                // For an active subscription, a plain clickable text acts as the cancel link. It
                // sends `OnPrimaryButtonClicked`, and the popup further down appears only when the
                // state holder sets `isSubscriptionCancellationPopupShown`.
                Text(
                    text = localizedStringWithContext(context, R.string.your_check_pro_cancel_button),
                    style = CheckTypography.labelBold(),
                    textAlign = TextAlign.Center,
                    color = mintLight,
                    modifier = Modifier
                        .wrapContentHeight(Alignment.CenterVertically)
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .clickable {
                            onEvent(Event.OnPrimaryButtonClicked)
                        }
                )
            }
            Spacer(Modifier.height(24.dp))
        }
    }
    // Emitted only when `coinMeterSettings` is non-null. The meter's offset callback is ignored,
    // and tapping it sends `ShowCoins`.
    state.coinMeterSettings?.let {
        Box(
            modifier = Modifier
                .statusBarsPadding()
        ) {
            LegacyCoinMeter(
                isVisible = true,
                coinMeterSettings = it,
                onMeterOffset = {},
                showCoinsScreen = {
                    onEvent(Event.ShowCoins)
                }
            )
        }
    }
    // Both offset lambdas return the popup's own height. For example, a 300px popup starts 300px
    // below its resting place, slides up into view, and slides back down by the same 300px when
    // the flag turns false.
    AnimatedVisibility(
        visible = state.isSubscriptionCancellationPopupShown,
        enter = slideInVertically(
            initialOffsetY = { it }
        ),
        exit = slideOutVertically(
            targetOffsetY = { it }
        ),
    ) {
        // Filling the whole area and aligning to `BottomCenter` anchors the popup to the bottom
        // edge, kept inside the system bars by `systemBarsPadding`.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
            contentAlignment = Alignment.BottomCenter
        ) {
            SubscriptionCancellationPopup(
                state = state,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Previews an active subscription with the cancellation popup open. `onEvent` is a no-op, so taps
 * in the preview change nothing.
 */
@Preview
@Composable
fun CheckProSubscriptionScreenPreview() {
    CheckDefaultTheme {
        CheckProSubscriptionScreen(
            state = State(
                userName = "Sample User",
                userEmail = "sample.user@mail.example",
                autoRenewDate = "2024-07-18",
                savedAmount = "20 €",
                coinMeterSettings = null,
                isCanceledSubscription = false,
                isSubscriptionCancellationPopupShown = true,
                isSubscriptionCancellationInProgress = false,
                isRenewalInProgress = false
            ),
            onEvent = {},
            navController = rememberNavController()
        )
    }
}

/**
 * Same as the preview above except for `isCanceledSubscription = true`. It shows the renew button
 * and the expiry note instead of the cancel link.
 */
@Preview
@Composable
fun CheckProCanceledSubscriptionScreenPreview() {
    CheckDefaultTheme {
        CheckProSubscriptionScreen(
            state = State(
                userName = "Sample User",
                userEmail = "sample.user@mail.example",
                autoRenewDate = "2024-07-18",
                savedAmount = "20 €",
                coinMeterSettings = null,
                isCanceledSubscription = true,
                isSubscriptionCancellationPopupShown = true,
                isSubscriptionCancellationInProgress = false,
                isRenewalInProgress = false
            ),
            onEvent = {},
            navController = rememberNavController()
        )
    }
}

/**
 * Builds the savings card from `State`: an uppercased section title, then a green block holding
 * the saved amount, a caption, an optional expiry note and the membership lines.
 */
@Composable
private fun CheckProSavings(state: State) {
    val context = LocalContext.current
    Text(
        text = localizedStringWithContext(context, R.string.your_check_pro_title).uppercase(),
        style = CheckTypography.overlineRegular(),
        color = slateGray
    )
    Spacer(Modifier.height(8.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(greenDarkAlt)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(24.dp))
        // `savedAmount` is shown exactly as given, so any currency formatting must already be in
        // the string, as in the previews' "20 €".
        Text(
            text = state.savedAmount,
            style = CheckTypography.Heading.heading1(context),
            color = white
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = localizedStringWithContext(context, R.string.your_check_pro_saved_title).uppercase(),
            style = CheckTypography.overlineRegular(),
            color = slateGray
        )
        Spacer(Modifier.height(16.dp))
        // The expiry note and its trailing 16dp gap appear only for a canceled subscription.
        // Without the gap, the note would sit directly on the membership lines.
        if (state.isCanceledSubscription) {
            Text(
                text = localizedStringWithContext(context, R.string.your_check_pro_expires_soon_title),
                style = CheckTypography.bodyText,
                color = mintLight
            )
            Spacer(Modifier.height(16.dp))
        }
        ProMembershipInfo(state.proMembershipLines)
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Cancellation dialog body. Confirming sends `OnCancelSubscriptionConfirmed` and dismissing sends
 * `ClosePopup`. Both rely on the state holder to hide the popup or show progress.
 */
@Composable
fun SubscriptionCancellationPopup(state: State, onEvent: (Event) -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(24.dp)
    ) {
        Text(
            text = localizedStringWithContext(context, R.string.your_check_pro_cancel_title).uppercase(),
            style = CheckTypography.Heading.heading2(context)
        )
        Spacer(Modifier.height(12.dp))
        // `autoRenewDate` is reformatted with the `SHORT` format and substituted for the `date`
        // placeholder. If formatting yields null, `orEmpty()` substitutes an empty string rather
        // than failing.
        Text(
            text = localizedStringWithContext(context, R.string.your_check_pro_cancel_description, mapOf(
                "date" to state.autoRenewDate.formatDateByFormat(ParseFormat.SHORT).orEmpty()
            )),
            style = CheckTypography.bodyText
        )
        Spacer(Modifier.height(16.dp))
        // The spinner follows `isSubscriptionCancellationInProgress`. The button's style is the
        // legacy button text restyled white to contrast with its black background.
        LoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(black),
            isLoading = state.isSubscriptionCancellationInProgress,
            text = localizedStringWithContext(context, R.string.your_check_pro_cancel_confirm_button),
            onClick = {
                onEvent(Event.OnCancelSubscriptionConfirmed)
            },
            style = CheckTypography.legacyButton(LocalContext.current).copy(color = white)
        )
        Spacer(Modifier.height(8.dp))
        // The dismiss label is uppercased after localization, like the section titles.
        DefaultBlackButton(
            text = localizedStringWithContext(
                context,
                R.string.your_check_pro_cancel_close
            ).uppercase(),
            onClick = {
                onEvent(Event.ClosePopup)
            }
        )
    }
}

/**
 * Renders each membership line as a row at least 35dp tall. It draws nothing for an empty list.
 */
@Composable
fun ProMembershipInfo(subscriptionEntries: List<ProMembershipLine>) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        for (entry in subscriptionEntries) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 35.dp)
            ) {
                // The weighted bullet text takes all width not used by `info`. This pushes `info`
                // to the right edge at its natural width and makes a long bullet wrap instead.
                Text(
                    text = entry.bulletPointText,
                    style = CheckTypography.bodyText,
                    color = white,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = entry.info,
                    style = CheckTypography.bodyText,
                    color = slateGray
                )
            }
        }
    }
}
