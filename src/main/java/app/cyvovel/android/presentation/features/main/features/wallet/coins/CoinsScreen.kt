/*
 * Renders the coins wallet screen as a single scrolling column driven by a CoinsContract.State and
 * an event callback. The top-level screen fires a start event once it enters composition, then
 * picks a loading spinner or the coins content from the state's mode. The coins content stacks an
 * active-reward row, a header that differs for pro users, a white card with a coin ring and a
 * progress bar, and a footer link, with an optional caller-supplied details slot below. Both the
 * ring and the bar animate the same ratio of coinsAmount to necessaryCoinsAmount. Every tap only
 * reports an event through onEvent and never changes state locally, so the caller must supply a
 * new state for anything to change.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.Loader

@Composable
fun CoinsScreen(
    state: CoinsContract.State,
    onEvent: (CoinsContract.Event) -> Unit,
    coinDetails: @Composable () -> Unit
) {
    // Keyed on Unit, this fires OnScreenStarted once each time the screen enters composition,
    // after the first frame is composed, and not on later recompositions or state changes.
    LaunchedEffect(Unit) { onEvent(CoinsContract.Event.OnScreenStarted) }

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        // Any mode other than LOADING and COINS leaves the scrolling column empty.
        when (state.mode) {
            CoinsContract.Mode.LOADING -> LoadingState()
            CoinsContract.Mode.COINS -> {
                CoinsInfo(state, onEvent)
                // The details slot is placed in the same scroll column directly below the coins
                // content, so it scrolls with it and shows only in COINS mode with the flag set.
                if (state.isCoinDetailsShown) coinDetails()
            }
            else -> Unit
        }
    }
}

@Composable
private fun CoinsInfo(state: CoinsContract.State, onEvent: (CoinsContract.Event) -> Unit) {
    // This sets the top-to-bottom order of the sections; the 1 dp spacer before Body leaves a thin
    // gap between the header row and the white card.
    ActiveRewardHeader(state, onEvent)
    Spacer(Modifier.height(16.dp))
    MyCoinsHeader(state, onEvent)
    Spacer(Modifier.height(1.dp))
    Body(state, onEvent)
    Spacer(Modifier.height(16.dp))
    Footer(onEvent)
}

@Composable
private fun ActiveRewardHeader(
    state: CoinsContract.State,
    onEvent: (CoinsContract.Event) -> Unit
) {
    Spacer(Modifier.height(16.dp))
    Text(
        text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_active_reward_title)
            .uppercase(),
        style = CheckTypography.overlineRegular(),
        color = slateGray,
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(8.dp))
    // A non-null reward makes the row tappable; null shows a faded placeholder that takes no taps.
    if (state.reward != null) RewardEarnedState(state.reward, onEvent)
    else NoRewardEarnedState()
}

@Composable
private fun Body(state: CoinsContract.State, onEvent: (CoinsContract.Event) -> Unit) {
    // Both brushes are remembered so they are not rebuilt on every recomposition, and they are
    // passed to Coin and RewardStatus so the ring and the bar share the same gradients.
    val yellowGradient = remember {
        Brush.horizontalGradient(
            colors = listOf(
                Color(0xFFF5CF00),
                Color(0xFFC4A600)
            )
        )
    }
    val yellowBackground = remember {
        Brush.horizontalGradient(
            colors = listOf(
                Color(0xFF756300),
                Color(0xFF4F4300)
            )
        )
    }

    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(start = 32.dp, top = 24.dp, end = 32.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Coin(state, yellowBackground, yellowGradient)
        Spacer(Modifier.height(24.dp))
        RewardStatus(state, yellowGradient)
        Spacer(Modifier.height(12.dp))
        // The view-my-coins link is hidden when the count is zero, matching the empty-coin image
        // that Coin shows in that case.
        if (state.coinsAmount != 0) {
            Text(
                text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_view_my_coins),
                style = CheckTypography.smallLabel(),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onEvent(CoinsContract.Event.OnViewMyCoinsClicked) }
                    .padding(12.dp)
            )
        }
    }
}

@Composable
private fun Coin(
    state: CoinsContract.State,
    yellowBackground: Brush,
    yellowGradient: Brush
) {
    // With zero coins only a static image is drawn, so neither the ring nor its animation is
    // composed.
    if (state.coinsAmount == 0) Image(
        painter = painterResource(R.drawable.ic_no_coins),
        contentDescription = null
    ) else Box(contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
        // progress starts at 0, so the Animatable is created at 0 and the first run always sweeps
        // up from empty; later runs start from the last value reached.
        var progress by remember { mutableStateOf(0f) }
        val animatedProgress = remember { Animatable(progress) }
        // This runs each time the ring enters composition and again whenever coinsAmount or
        // necessaryCoinsAmount changes, so the ring matches the count text. For example, 3 of 10
        // coins gives 0.3.
        LaunchedEffect(state.coinsAmount, state.necessaryCoinsAmount) {
            // With one iteration, Reverse never plays backwards. This is a single 300 ms linear
            // run to the ratio, from 0 on entry.
            animatedProgress.animateTo(
                targetValue = (state.coinsAmount.toFloat() / state.necessaryCoinsAmount.toFloat()),
                animationSpec = repeatable(
                    iterations = 1,
                    animation = tween(300, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            ) { progress = value }
        }
        // The canvas is inset 6 dp inside the 100 dp coin, leaving an 88 dp box; the 8 dp stroke
        // is centred on that box's edge, so 4 dp spills outward and stays within the 100 dp area.
        Canvas(
            modifier = Modifier
                .size(100.dp)
                .padding(6.dp)
        ) {
            val strokeWidth = 8.dp.toPx()

            // The full-circle track is drawn first so the progress arc paints over it; 270 degrees
            // is the top of the circle, and the sweep runs clockwise from there.
            drawArc(
                brush = yellowBackground,
                sweepAngle = 360f,
                startAngle = 270f,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
            // The sweep scales the full circle by the animated ratio, so 3 of 10 coins draws 0.3 ×
            // 360 = 108 degrees.
            drawArc(
                brush = yellowGradient,
                sweepAngle = 360f * animatedProgress.value,
                startAngle = 270f,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}

@Composable
private fun MyCoinsHeader(state: CoinsContract.State, onEvent: (CoinsContract.Event) -> Unit) {
    Text(
        text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_my_coins_title)
            .uppercase(),
        style = CheckTypography.overlineRegular(),
        color = slateGray,
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(8.dp))
    // Both header variants use the same template, with the same click event and badge image, and
    // differ only in their text.
    if (state.isUserPro) ProCoinsHeader(onEvent) else NoProCoinsHeader(onEvent)
}

@Composable
private fun CoinHeaderTemplate(
    text: String,
    onEvent: (CoinsContract.Event) -> Unit
) {
    // The whole row is tappable and sends OnProBadgeClicked whether or not the user is pro.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable { onEvent(CoinsContract.Event.OnProBadgeClicked) }
            .padding(horizontal = 18.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, style = CheckTypography.bodyText)
        Spacer(Modifier.width(4.dp))
        Image(
            painter = painterResource(R.drawable.ic_check_pro_enabled),
            contentDescription = null,
            modifier = Modifier.size(width = 24.dp, height = 14.dp)
        )
    }
}

@Composable
fun NoProCoinsHeader(onEvent: (CoinsContract.Event) -> Unit) =
    CoinHeaderTemplate(localizedStringWithContext(LocalContext.current, R.string.promo_coins_no_pro_title), onEvent)

@Composable
fun ProCoinsHeader(onEvent: (CoinsContract.Event) -> Unit) =
    CoinHeaderTemplate(localizedStringWithContext(LocalContext.current, R.string.promo_coins_pro_title), onEvent)

@Composable
private fun NoRewardEarnedState() {
    // The background comes before alpha in the chain, so the white background stays opaque while
    // only the icon and text are drawn at 20% opacity.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .alpha(0.2f)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(R.drawable.ic_discount_source_coins), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_no_active_reward),
            style = CheckTypography.bodyText
        )
    }
}

@Composable
private fun RewardEarnedState(
    presentation: CoinsContract.RewardPresentation,
    onEvent: (CoinsContract.Event) -> Unit
) {
    // The entire row sends OnActiveRewardClicked, and the reward title takes the remaining width
    // so the arrow icon stays at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable { onEvent(CoinsContract.Event.OnActiveRewardClicked) }
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(R.drawable.ic_claim_promo), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = presentation.title,
            style = CheckTypography.subtitleText,
            modifier = Modifier.weight(1f)
        )
        Icon(painter = painterResource(R.drawable.ic_new_arrow_right), contentDescription = null)
    }
}

@Composable
private fun RewardStatus(
    state: CoinsContract.State,
    yellowGradient: Brush
) {
    // The weighted spacer pushes the count to the right edge; with 4 of 10 coins the right-hand
    // text reads "4/10".
    Row(Modifier.fillMaxWidth()) {
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_my_coins_title)
                .uppercase(),
            style = with(CheckTypography) { LocalContext.current.HeadingSm() }
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "${state.coinsAmount}/${state.necessaryCoinsAmount}".uppercase(),
            style = with(CheckTypography) { LocalContext.current.HeadingSm() }
        )
    }
    Spacer(Modifier.height(8.dp))
    var progress by remember { mutableStateOf(0f) }
    val animatedProgress = remember { Animatable(progress) }
    // This animates the same ratio as the coin ring, on entry and again whenever the counts
    // change, so the bar matches the count text.
    LaunchedEffect(state.coinsAmount, state.necessaryCoinsAmount) {
        animatedProgress.animateTo(
            targetValue = (state.coinsAmount.toFloat() / state.necessaryCoinsAmount.toFloat()),
            animationSpec = repeatable(
                iterations = 1,
                animation = tween(300, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ) { progress = value }
    }
    // Clipping to a rounded shape rounds both the track and the filled part, so the fill keeps
    // rounded ends.
    Canvas(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {
        // The black track fills the whole canvas first. The gradient rectangle is then drawn from
        // the left edge with a width scaled by the animated ratio, so on a 300 px wide bar 4 of 10
        // coins fills 120 px.
        drawRect(black)
        drawRect(
            yellowGradient,
            size = Size(size.width * animatedProgress.value, 8.dp.toPx())
        )
    }
    Spacer(Modifier.height(8.dp))
    // The days value is passed through a map under the "days" key, so daysValid = 18 fills that
    // placeholder with "18" before the result is uppercased.
    Text(
        text = localizedStringWithContext(LocalContext.current, 
            R.string.menu_promo_days_left,
            mapOf("days" to "${state.daysValid}")
        ).uppercase(),
        style = CheckTypography.overlineRegular(),
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun Footer(onEvent: (CoinsContract.Event) -> Unit) {
    // This is the screen's last content item; the trailing 24 dp spacer keeps it clear of the
    // bottom edge when the column is scrolled to the end.
    Text(
        text = localizedStringWithContext(LocalContext.current, R.string.promo_coins_how_does_it_work),
        style = CheckTypography.smallLabel(),
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEvent(CoinsContract.Event.OnHowDoesItWorkClicked) }
            .padding(8.dp)
    )
    Spacer(Modifier.height(24.dp))
}

@Composable
private fun LoadingState() {
    // The spinner is centred in a box that asks for the full size of the scrolling column.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Spacer(Modifier.height(40.dp))
        Loader(loading = true, color = black)
    }
}

/* ---------- Previews ---------- */

@Preview(showSystemUi = true)
@Composable
fun CoinsScreenNoCoinsPreview() {
    // Only the mode is set, so every other field keeps its State default value.
    CheckDefaultTheme {
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun NoRewardEarnedStatePreview() {
    CheckDefaultTheme {
        // With 4 of 10 coins and no reward, this shows the faded no-reward row and a ring and bar
        // at 0.4.
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, coinsAmount = 4, necessaryCoinsAmount = 10, daysValid = 18), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun RewardEarnedStatePreview() {
    CheckDefaultTheme {
        // With 10 of 10 coins the ratio is 1, so the ring closes fully and the bar fills its whole
        // width, and the reward row is tappable.
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, coinsAmount = 10, necessaryCoinsAmount = 10, daysValid = 18, reward = CoinsContract.RewardPresentation("1x €3,30 discount")), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun CoinsScreenRewardAvailablePreview() {
    CheckDefaultTheme {
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, coinsAmount = 4, necessaryCoinsAmount = 10, daysValid = 18, reward = CoinsContract.RewardPresentation("1x €3,30 discount")), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun CoinsScreenUserIsProPreview() {
    CheckDefaultTheme {
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, coinsAmount = 4, necessaryCoinsAmount = 10, daysValid = 18, isUserPro = true), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun CoinsScreenCoinsEarnedPreview() {
    CheckDefaultTheme {
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, coinsAmount = 7, necessaryCoinsAmount = 10, daysValid = 18), {}, {})
    }
}

@Preview(showSystemUi = true)
@Composable
fun DefaultCoinHeaderPreview() {
    CheckDefaultTheme {
        // This preview sets LOADING mode, so it shows only the centred spinner.
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.LOADING), {}, {})
    }
}

@Preview( showSystemUi = true)
@Composable
fun ProCoinHeaderPreview() {
    CheckDefaultTheme {
        // Only the pro header text differs from the default-state preview, since the counts keep
        // their defaults.
        CoinsScreen(CoinsContract.State(mode = CoinsContract.Mode.COINS, isUserPro = true), {}, {})
    }
}
