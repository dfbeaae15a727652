/*
 * Shows a full-screen confirmation after a Pro purchase: a title greeting the user by name, the
 * logo with a Pro badge, two buttons, and a looping confetti animation when the state asks for it.
 * The composable only reads ProPurchasedContract.State and reports back through onEvent: one start
 * event on entering composition, then one event per button tap. All content shares one Box, so the
 * confetti, drawn last, sits above the buttons.
 */
package app.cyvovel.android.presentation.features.pro.purchased

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.CheckDefaultTheme
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun CheckProPurchased(
    state: ProPurchasedContract.State,
    onEvent: (ProPurchasedContract.Event) -> Unit,
) {
    // The context is read once and passed to the string helper and the typography, since both take
    // it as an argument.
    val context = LocalContext.current
    // Because the key is Unit, recomposition never relaunches this. The start event fires again
    // only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        onEvent(ProPurchasedContract.Event.OnScreenStarted)
    }
    // The background comes before systemBarsPadding, so the black fills the area behind the system
    // bars while the children are inset from them.
    Box(
        modifier = Modifier.fillMaxSize().background(color = black).systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // A vertical bias of -0.35 places the column above centre. The offset is half the free
        // space times one plus the bias, so 800dp of free space puts its top about 260dp down.
        Column(
            modifier = Modifier.fillMaxWidth().align(
                alignment = BiasAlignment(
                    horizontalBias = 0f,
                    verticalBias = -0.35f
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The user's name is filled in under the "firstname" key before the whole title is
            // uppercased.
            Text(
                text = localizedStringWithContext(
                    context, R.string.get_pro_confirmation_title, mapOf(
                        "firstname" to state.userName
                    )
                ).uppercase(),
                color = white,
                style = CheckTypography.Heading.heading3(context),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // With a null contentDescription, accessibility services skip both images. They
                // keep fixed sizes and are aligned to the top of the row.
                Image(
                    painter = painterResource(id = R.drawable.ic_check_logo_light),
                    contentDescription = null,
                    modifier = Modifier.size(180.dp, 90.dp)
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_check_pro_enabled),
                    contentDescription = null,
                    modifier = Modifier.size(58.dp, 38.dp)
                )
            }
        }

        // The trailing 50dp spacer keeps the buttons that far above the bottom edge of the inset
        // area.
        Column(
            modifier = Modifier.fillMaxWidth().align(
                alignment = Alignment.BottomCenter
            ).padding(
                horizontal = 16.dp,
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DefaultButton(
                text = localizedStringWithContext(
                    context,
                    R.string.get_pro_confirmation_check
                ).uppercase(),
                onClick = {
                    onEvent(ProPurchasedContract.Event.OnPrimaryButtonClicked)
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // This button overrides the colours with a black fill, white text and a white border.
            DefaultButton(
                text = localizedStringWithContext(
                    context,
                    R.string.get_pro_confirmation_share
                ).uppercase(),
                onClick = {
                    onEvent(ProPurchasedContract.Event.OnShareButtonClicked)
                },
                backgroundColor = black,
                textColor = white,
                borderColor = white,
            )
            Spacer(modifier = Modifier.height(50.dp))
        }
        // The composition is requested only while the flag is true. rememberLottieComposition
        // loads asynchronously, so the animation gets null and draws nothing until loading
        // finishes.
        if (state.isConfettiShown) {
            val composition = rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.check_pro_confeti)
            )
            // Int.MAX_VALUE iterations keep it looping, and a vertical bias of 1 anchors it to the
            // bottom. FillHeight scales the content to the full height.
            LottieAnimation(
                composition = composition.toLottieComposition(),
                modifier = Modifier.fillMaxWidth().align(
                    alignment = BiasAlignment(
                        horizontalBias = 0f,
                        verticalBias = 1f
                    )
                ),
                iterations = Int.MAX_VALUE,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}

// Null while the composition is still loading.
private fun LottieCompositionResult.toLottieComposition(): LottieComposition? {
    return this.value
}

@CheckPreviews
@Composable
fun CheckProPurchasedPreview() {
    CheckDefaultTheme {
    }
}

/** Preview of a screen as the app shows it. */
@Preview
annotation class CheckPreviews
