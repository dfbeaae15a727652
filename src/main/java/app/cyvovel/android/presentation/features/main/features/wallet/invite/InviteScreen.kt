/*
 * Builds the Compose UI for an invite/referral screen and for a wallet balance sheet. InviteScreen
 * reports OnScreenStarted once, then picks loading, empty or referral content from state.mode. The
 * empty and referral layouts both reuse SharePromo, which sends a tap on the code row back through
 * onEvent as OnShareClicked. DrivingCredit is a separate sheet whose height animates between
 * collapsed, expanded, and expanded with entries. Inside it, WalletDetailsHeader moves the title,
 * balance and arrow with bias animations, and WalletDetails shows the two balances and at most two
 * wallet entries. createOvershootSpec supplies the overshooting easing that the header's position
 * animations share.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.greenDark
import app.cyvovel.common.ui.lightGray
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.Loader
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun DrivingCredit(
    modifier: Modifier = Modifier,
    state: WalletContract.WalletDetailsState,
    onArrowClicked: () -> Unit,
    onViewAllTransactionsClicked: () -> Unit
) {
    // Three heights are possible: 82dp when collapsed, 124dp when expanded with no entries, and
    // 350dp plus 48dp per entry when expanded with entries, counting no more than two entries. For
    // example, five entries give 350 + 48 * 2 = 446dp and one entry gives 398dp. The first branch
    // must test isExpanded as well, or a collapsed sheet with entries would open to full height.
    val openedSheetHeight: Dp by animateDpAsState(
        targetValue = if (state.walletEntries.isNotEmpty() && state.isExpanded) {
            350.dp + ((48 * state.walletEntries.take(2).size).dp)
        } else if (state.isExpanded) {
            124.dp // expanded without entries
        } else {
            82.dp // collapsed
        },
        animationSpec = tween(
            durationMillis = 700,
            easing = remember(1.0f) {
                // The easing is remembered under a constant key, so it is built once per
                // composition. With tension 1.0 the interpolated fraction passes 1, about 1.024 at
                // fraction 0.8, so the height briefly goes past its target before it settles.
                Easing { fraction -> OvershootInterpolator(1.0f).getInterpolation(fraction) }
            }
        ),
        label = ""
    )

    // The empty clickable with no indication takes taps on the sheet surface without a ripple and
    // without doing anything. Height comes last in the chain, so the animated value sets the
    // sheet's whole height, because only horizontal padding is applied.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                onClick = { },
                indication = null
            )
            .background(black)
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .height(
                openedSheetHeight
            )
    ) {
        // rotationTension is passed on as the duration, in milliseconds, of the header's overshoot
        // animations. At 700 it matches the 700ms sheet tween, so the header and the sheet finish
        // moving together.
        WalletDetailsHeader(
            state = state,
            tension = 1.0f,
            rotationTension = 700,
            onArrowClicked = onArrowClicked
        )

        // Uses the same condition as the tallest height branch, so the details appear only when
        // space has been made for them. The slide starts one full content height below its place
        // and lags the sheet by 100ms. Exit uses the AnimatedVisibility default because no exit is
        // given.
        AnimatedVisibility(
            visible = state.walletEntries.isNotEmpty() && state.isExpanded,
            enter = slideInVertically(
                tween(
                    durationMillis = 700,
                    delayMillis = 100,
                    easing = { fraction ->
                        OvershootInterpolator(1.0f).getInterpolation(fraction)
                    }
                )
            ) { it }
        ) {
            WalletDetails(
                state = state,
                onClick = onViewAllTransactionsClicked
            )
        }
    }
}

@Composable
@Preview
internal fun DrivingCreditPreview() = CheckDefaultTheme {
}

/**
 * Emits its children straight into the caller's Column, so the animation, message and share
 * section stack inside InviteScreen's padded column.
 */
@Composable
private fun EmptyState(
    state: InviteScreenContract.State,
    onEvent: (InviteScreenContract.Event) -> Unit
) {
    val localContext = LocalContext.current
    // composition.value stays null until the raw resource has loaded, and LottieAnimation draws
    // nothing until then. Once loaded it loops without end.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.invite_empty_state))

    LottieAnimation(
        composition = composition.value,
        modifier = Modifier.height(210.dp),
        iterations = LottieConstants.IterateForever,
        contentScale = ContentScale.FillHeight
    )

    Spacer(modifier = Modifier.height(24.dp))

    // The message gets state.inviteReward under the key "amount", so the reward text is shown
    // exactly as the state formats it, for example "$10".
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = localizedStringWithContext(localContext, 
            id = R.string.wallet_no_referrals_placeholder_text,
            mapOf("amount" to state.inviteReward)
        ),
        style = CheckTypography.bodyText.copy(fontSize = 16.sp),
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(40.dp))

    // The empty layout still ends with the share section, so the invite code can be shared before
    // there are any referrals.
    SharePromo(state, onEvent)
}

@Composable
internal fun InviteScreen(
    state: InviteScreenContract.State,
    onEvent: (InviteScreenContract.Event) -> Unit
) {
    // Keyed on Unit, this runs once each time InviteScreen enters composition and not on
    // recomposition, so OnScreenStarted is not repeated when the state changes.
    LaunchedEffect(Unit) {
        onEvent.invoke(InviteScreenContract.Event.OnScreenStarted)
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            // Any other mode value draws nothing below the top spacer.
            when (state.mode) {
                InviteScreenContract.Mode.LOADING -> LoadingState()
                InviteScreenContract.Mode.EMPTY -> EmptyState(state, onEvent)
                InviteScreenContract.Mode.INVITES -> ReferralsState(state, onEvent)
                else -> Unit
            }
        }
    }
}

/**
 * Previews the empty mode with an empty invite code and no referrals.
 */
@Composable
@Preview
internal fun InviteScreenPreview() = CheckDefaultTheme {
    InviteScreen(
        onEvent = { },
        state = InviteScreenContract.State(
            mode = InviteScreenContract.Mode.EMPTY,
            inviteReward = "$10",
            inviteCode = "",
            referrals = listOf()
        )
    )
}

@Composable
private fun LoadingState() {
    // Box children overlap, so the spacer does not push the loader down. The loader sits centred
    // in the full area the Box fills.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        Loader(loading = true, color = black)
    }
}

/**
 * The whole bordered row is one click target. The border comes before the clickable and the
 * padding, so the pressed area sits inside the 2dp border.
 */
@Composable
private fun PromoCode(code: String, onClick: () -> Unit) {
    val localContext = LocalContext.current
    Row(
        modifier = Modifier
            .border(2.dp, violetLight, RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = localizedStringById(R.string.wallet_referral_button_title)
                .uppercase(),
            style = CheckTypography.legacyButton(context = localContext)
        )

        // The weighted spacer takes all the width left over, which keeps the title at the start
        // and pushes the code and the share icon to the end.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = code,
            style = CheckTypography.legacyButton(context = localContext)
        )
        Spacer(modifier = Modifier.width(16.dp))

        Image(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = null
        )
    }
}

/**
 * amount is a delay in milliseconds before the gift animation plays, not money. The money text
 * comes from presentation.amount.
 */
@Composable
internal fun Referral(
    presentation: ReferralPresentation,
    amount: Long
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val isPlaying = remember { mutableStateOf(false) }
        val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.referal_gift))
        val coroutineScope = rememberCoroutineScope()

        // the gift animation starts only after the given delay
        LaunchedEffect(Unit) {
            // The job runs in the row's remembered scope, which is cancelled when the row leaves
            // composition. A lazy item that scrolls away and comes back starts again with
            // isPlaying false and waits the full delay. With an amount of 0 the animation starts
            // at once.
            coroutineScope.launch {
                delay(amount)
                isPlaying.value = true
            }
        }

        // The animation stays paused on its first frame until isPlaying turns true, and after that
        // it loops without end.
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier
                .size(48.dp)
                .background(lightGray)
                .padding(6.dp),
            isPlaying = isPlaying.value,
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.FillHeight
        )

        Spacer(modifier = Modifier.width(12.dp))

        // The weighted column takes the width between the gift and the amount, so long names wrap
        // there and never push the amount off the row.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = presentation.name,
                style = CheckTypography.titleText
            )
            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = presentation.description,
                color = slateGray,
                style = CheckTypography.bodyText
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The amount is shown as given with "+ " in front, so "$10" becomes "+ $10".
        Text(
            text = "+ ${presentation.amount}",
            style = CheckTypography.titleText
        )
    }
}

@Composable
@Preview
internal fun ReferralPreview() = CheckDefaultTheme {
    Row(
        modifier = Modifier
            .background(Color.White)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An amount of 1000 means the preview's gift starts after one second.
        Referral(
            presentation = ReferralPresentation(
                name = "Sample Rider",
                description = "Sign up date +1tr +2021",
                amount = "$10"
            ),
            amount = 1000
        )
    }
}

@Composable
private fun ReferralsState(
    state: InviteScreenContract.State,
    onEvent: (InviteScreenContract.Event) -> Unit
) {
    // The share section is drawn whether the list is empty or not. The section title and the list
    // appear only when there is at least one referral.
    SharePromo(state, onEvent)
    if(state.referrals.isNotEmpty()) {
        Spacer(modifier = Modifier.height(32.dp))
        val localContext = LocalContext.current
        Text(
            text = localizedStringWithContext(localContext, R.string.wallet_referrals_section_title).uppercase(),
            style = CheckTypography.overlineRegular(),
            color = slateGray,
            textAlign = TextAlign.Center
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Each referral gets a delay of 1000 ms times its index: the first plays at once, the
            // second after 1000 ms and the third after 2000 ms. Lazy items are composed only when
            // they become visible, so the count for a lower item starts when it first scrolls into
            // view.
            state.referrals.forEachIndexed { index, presentation ->
                item {
                    Referral(
                        presentation,
                        1000L * index
                    )
                }
            }
        }
    }
}

@Composable
private fun SharePromo(
    state: InviteScreenContract.State,
    onEvent: (InviteScreenContract.Event) -> Unit
) {
    val localContext = LocalContext.current
    Text(
        text = localizedStringWithContext(localContext, R.string.wallet_share_section_title).uppercase(),
        style = CheckTypography.overlineRegular(),
        color = slateGray,
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(8.dp))

    // state.inviteCode is shown as is, including when it is empty. A tap sends only
    // OnShareClicked, and the code is not passed with the event.
    PromoCode(state.inviteCode) {
        onEvent.invoke(InviteScreenContract.Event.OnShareClicked)
    }
}

/**
 * Lays out the cash and promo balance tiles side by side, a history title, at most two entries and
 * a view-all link that calls onClick. The limit of two matches the 48dp per entry that
 * DrivingCredit adds to the sheet height.
 */
@Composable
private fun WalletDetails(
    modifier: Modifier = Modifier,
    state: WalletContract.WalletDetailsState,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            WalletValues(
                label = localizedStringById(R.string.wallet_block_cash_title).uppercase(),
                value = state.cashBalance
            )

            Spacer(modifier = Modifier.width(16.dp))

            WalletValues(
                label = localizedStringById(R.string.wallet_block_promo_title).uppercase(),
                value = state.creditBalance
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = localizedStringById(R.string.wallet_sheet_history_title).uppercase(),
            color = lightGray,
            style = CheckTypography.overlineRegular()
        )

        Spacer(modifier = Modifier.height(8.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            state.walletEntries.take(2).forEach { presentation ->
                item {
                    // Each entry is wrapped in WalletEntryListItem, and renderWalletEntry is
                    // called with that wrapper as its receiver.
                    with(WalletEntryListItem(presentation)) { renderWalletEntry() }
                }
            }
        }

        Text(
            text = localizedStringById(R.string.wallet_sheet_history_view_all).uppercase(),
            color = white,
            style = CheckTypography.overlineRegular(),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(12.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * The ColumnScope receiver allows weight(1f), so the header Box fills whatever height is left in
 * the sheet after WalletDetails. As the sheet grows or shrinks, the header grows or shrinks with
 * it. tension is the interpolator tension and rotationTension is the duration.
 */
@Composable
private fun ColumnScope.WalletDetailsHeader(
    state: WalletContract.WalletDetailsState,
    rotationTension: Int,
    tension: Float,
    onArrowClicked: () -> Unit
) {
    val localContext = LocalContext.current
    val arrowRotation: Float by animateFloatAsState(
        targetValue = if (state.isExpanded) 180f else 0f,
        label = ""
    )
    // Font size and paddings animate as Int with the default spec, so they change in whole sp and
    // dp steps and do not overshoot.
    val balanceFontSize: Int by animateIntAsState(
        targetValue = if (state.isExpanded) 80 else 36,
        label = ""
    )
    // The 36 end padding when collapsed keeps the right-aligned balance clear of the arrow. When
    // expanded the balance is centred and needs no padding.
    val balanceEndPadding: Int by animateIntAsState(
        targetValue = if (state.isExpanded) 0 else 36,
        label = ""
    )
    // Only the three bias animations use the overshoot spec. When expanding from 1 to 0, the
    // balance bias briefly passes 0, so the balance swings a little left of centre before it
    // settles.
    val balanceHorizontalBias: Float by animateFloatAsState(
        targetValue = if (state.isExpanded) 0f else 1f,
        animationSpec = createOvershootSpec(
            animationDuration = rotationTension,
            tension
        ),
        label = ""
    )
    // When collapsed the arrow sits near the vertical middle at bias 0.1. When expanded it moves
    // to the top at -1, and its 40dp top padding keeps it off the edge.
    val arrowVerticalBias: Float by animateFloatAsState(
        targetValue = if (state.isExpanded) -1f else 0.1f,
        animationSpec = createOvershootSpec(
            animationDuration = rotationTension,
            tension
        ),
        label = ""
    )
    val titleHorizontalBias: Float by animateFloatAsState(
        targetValue = if (state.isExpanded) 0f else -1f,
        animationSpec = createOvershootSpec(
            animationDuration = rotationTension,
            tension
        ),
        label = ""
    )
    // When expanded, the title is centred and moved 110dp down, below the centred balance. When
    // collapsed it sits at the start on the same 0.1 vertical line as the balance.
    val titleTopPadding: Int by animateIntAsState(
        targetValue = if (state.isExpanded) 110 else 0,
        label = ""
    )
    val arrowTopPadding: Int by animateIntAsState(
        targetValue = if (state.isExpanded) 40 else 0,
        label = ""
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
    ) {
        Text(
            modifier = Modifier
                .align(BiasAlignment(titleHorizontalBias, 0.1f))
                .padding(top = titleTopPadding.dp),
            text = localizedStringById(R.string.wallet_sheet_title).uppercase(),
            color = white,
            style = CheckTypography.overlineRegular()
        )

        Text(
            modifier = Modifier
                .align(BiasAlignment(balanceHorizontalBias, 0.1f))
                .padding(end = balanceEndPadding.dp),
            text = state.combinedBalance,
            color = white,
            style = CheckTypography.Heading.heading1(localContext).copy(fontSize = balanceFontSize.sp)
        )

        // Rotation turns the arrow from 0 to 180 degrees as the sheet expands, so it points the
        // other way. Only the arrow is clickable in the header.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_up),
            contentDescription = null,
            modifier = Modifier
                .padding(top = arrowTopPadding.dp)
                .rotate(arrowRotation)
                .align(BiasAlignment(1f, arrowVerticalBias))
                .clickable(onClick = onArrowClicked),
            colorFilter = ColorFilter.tint(white)
        )
    }
}

/**
 * The RowScope receiver allows weight(1f), so the two tiles split the row width evenly after the
 * 16dp spacer between them.
 */
@Composable
private fun RowScope.WalletValues(
    label: String,
    value: String
) {
    val localContext = LocalContext.current

    Column(
        modifier = Modifier
            .weight(1f)
            .background(greenDark)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            value,
            color = white,
            style = CheckTypography.Heading.heading4(localContext)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = label.uppercase(),
            color = violetLight,
            style = CheckTypography.overlineRegular()
        )
    }
}

/**
 * Returns a float tween of animationDuration milliseconds with overshoot easing. The easing is
 * remembered by position under the tension key, so each call site keeps its own instance and
 * builds a new one only when tension changes.
 */
@Composable
private fun createOvershootSpec(
    animationDuration: Int,
    tension: Float,
): TweenSpec<Float> {
    val easing = remember(tension) {
        Easing { fraction: Float ->
            OvershootInterpolator(tension).getInterpolation(fraction)
        }
    }
    return tween(
        durationMillis = animationDuration,
        easing = easing
    )
}
