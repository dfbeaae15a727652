/*
 * Shows a full-screen black reward screen for a reached coin goal: two Lottie animations play
 * once, with a localized title and description centered over them. The screen keeps no state of
 * its own; it reads state and sends every user action to the caller's onEvent as a
 * CoinsRewardContract event. System back, the close icon and the OK button all send
 * OnCloseClicked, so the handler cannot tell them apart. OnScreenStarted is sent when the screen
 * enters composition.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins.reward

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.LightButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun CoinRewardScreen(
    state: CoinsRewardContract.State,
    onEvent: (CoinsRewardContract.Event) -> Unit,
) {
    // Catches system back so it closes through the same event as the visible close controls
    // instead of the default back behavior.
    BackHandler {
        onEvent(CoinsRewardContract.Event.OnCloseClicked)
    }

    // Keyed on Unit, so a state change does not send the event again. Only leaving and re-entering
    // composition sends it again.
    LaunchedEffect(Unit) {
        onEvent(CoinsRewardContract.Event.OnScreenStarted)
    }

    // The composition loads asynchronously and is null until it is ready, and LottieAnimation
    // draws nothing while it is null.
    val coinsRainComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.coins_rain),
    )

    val coinsToPresentComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.coin_to_present),
    )

    // Box children stack in declaration order, so later children draw over earlier ones. The 24dp
    // padding comes after safeDrawingPadding, so content stays inside the system insets plus a
    // 24dp margin.
    Box(
        Modifier
            .fillMaxSize()
            .background(black)
            .safeDrawingPadding()
            .padding(24.dp),
    ) {
        // The 24dp padding moves the icon right and down, and the -24dp offset pulls it back
        // horizontally. The result is x = 24 - 24 = 0 and y = 24dp. Clickable comes after padding,
        // so only the icon's own area responds to taps.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(24.dp)
                .offset(x = -24.dp)
                .clickable { onEvent(CoinsRewardContract.Event.OnCloseClicked) },
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
        )

        // With iterations = 1 the rain plays once and then holds its last frame.
        LottieAnimation(
            composition = coinsRainComposition,
            modifier = Modifier.fillMaxWidth(),
            iterations = 1,
            contentScale = ContentScale.FillHeight,
        )

        // This animation has no align, so it sits at the top start, 100dp down, in a 160dp square.
        LottieAnimation(
            composition = coinsToPresentComposition,
            modifier = Modifier
                .padding(top = 100.dp)
                .size(160.dp),
            iterations = 1,
            contentScale = ContentScale.FillHeight,
        )

        // Aligned to the Box center, so the text block is centered vertically within the padded
        // area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
        ) {
            // This context is passed to the title's localized string and to its heading style.
            val context = LocalContext.current
            Text(
                text = localizedStringWithContext(
                    context,
                    R.string.coin_notification_reached_goal_title,
                ).uppercase(),
                modifier = Modifier.fillMaxWidth(),
                color = white,
                style = CheckTypography.Heading.heading1(
                    context,
                ),
            )

            // If coinMeterSettings, loyaltySettings or coinRewardAt is null, the reward_at_amount
            // placeholder is filled with an empty string. Segments
            // marked with "~" get annotationColor, which is white like normalColor, so they look
            // the same as the rest. Tapping anywhere on this text sends OnCoinMeterClicked.
            Text(
                text = annotatedLocalizedStringRes(
                    resId = R.string.coin_notification_reached_goal_description,
                    arguments = mapOf(
                        "reward_at_amount" to state.coinMeterSettings?.loyaltySettings?.coinRewardAt?.toString().orEmpty(),
                    ),
                    separator = "~",
                    color = white,
                    actionColor = white,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onEvent(CoinsRewardContract.Event.OnCoinMeterClicked) },
                color = white,
                style = CheckTypography.titleText,
            )
        }

        // The 16dp bottom padding adds to the Box's 24dp padding, which leaves 40dp between the
        // button and the safe-drawing edge.
        LightButton(
            onClick = { onEvent(CoinsRewardContract.Event.OnCloseClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            content = {
                Text(text = localizedStringWithContext(context = LocalContext.current, id = R.string.common_ok))
            },
        )
    }
}

/**
 * Uses a default State and a no-op onEvent, so back and taps do nothing here.
 */
@Composable
fun CoinRewardScreenPreview() {
    CheckDefaultTheme {
        CoinRewardScreen(
            state = CoinsRewardContract.State(),
            onEvent = {},
        )
    }
}
