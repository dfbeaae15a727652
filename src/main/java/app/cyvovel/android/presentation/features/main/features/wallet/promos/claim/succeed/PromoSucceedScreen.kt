/*
 * Renders the full-screen confirmation shown after a promo is claimed. Everything displayed comes
 * from a PromoSucceedContract.State, and every user action goes out through the single onEvent
 * callback. PromoSucceedScreen sends OnScreenStarted when it first enters composition. It then
 * draws a top column with a close icon, title and description, and a bottom column with optional
 * rides and expiry details and a full-width button. The close icon and the button both send the
 * same OnClosePressed event. PromoInfo renders one label and value pair, and the preview feeds it
 * sample state.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

/**
 * Stacks a small violet label over a larger white value, centred horizontally; both strings are
 * uppercased here, so callers pass them unformatted.
 */
@Composable
private fun PromoInfo(
    title: String,
    description: String
) {
    // The context is needed because heading3 takes one to build its style.
    val context = LocalContext.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title.uppercase(),
            style = CheckTypography.overlineRegular(),
            color = violetLight
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = description.uppercase(),
            style = CheckTypography.Heading.heading3(context = context),
            color = white
        )
    }
}

@Composable
fun PromoSucceedScreen(
    state: PromoSucceedContract.State,
    onEvent: (PromoSucceedContract.Event) -> Unit,
) {
    val context = LocalContext.current

    // Keyed on Unit, so the effect runs once per entry into composition, not on recomposition or
    // state changes; OnScreenStarted fires again only if the screen leaves composition and comes
    // back.
    LaunchedEffect(Unit) {
        onEvent(PromoSucceedContract.Event.OnScreenStarted)
    }

    // The two columns are aligned to the top and bottom of the same Box, and nothing keeps them
    // apart, so a long description can overlap the bottom block.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize()
            .background(black)
            .safeDrawingPadding()
            .padding(horizontal = 24.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        ) {
            // The -24 dp offset cancels the 24 dp left padding, so the glyph lines up with the
            // title while the larger touch area extends into the Box's horizontal padding.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                tint = white,
                modifier = Modifier
                    .offset(x = -24.dp)
                    .clickable { onEvent(PromoSucceedContract.Event.OnClosePressed) }
                    .padding(24.dp)
            )
            // Only the title is uppercased; the description below keeps its original casing.
            Text(
                text = state.title.uppercase(),
                style = CheckTypography.Heading.heading1(context = context),
                color = white,
                modifier = Modifier
                    .fillMaxWidth()
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = state.description,
                style = CheckTypography.bodyText,
                color = white,
                modifier = Modifier
                    .fillMaxWidth()
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Each PromoInfo appears only when its value is non-null. With SpaceEvenly, a
                // single item sits centred; with neither, the row is empty but the 32 dp spacer
                // below still shows.
                state.ridesLeft?.let { usesLeft ->
                    PromoInfo(
                        title = localizedStringWithContext(context, R.string.discount_redeemed_success_uses_title),
                        description = usesLeft
                    )
                }

                state.expiresAt?.let { expirationDate ->
                    PromoInfo(
                        title = localizedStringWithContext(context, R.string.discount_redeemed_success_expiration_title),
                        description = expirationDate
                    )
                }
            }

            Spacer(Modifier.height(32.dp))

            // A Text styled as a button. defaultMinSize gives it at least 56 dp of height, and
            // wrapContentHeight centres the label vertically within that height; tapping it closes
            // the screen the same way the icon does.
            Text(
                text = localizedStringWithContext(context, R.string.general_check).uppercase(),
                style = CheckTypography.legacyButton(context = context),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .background(white)
                    .defaultMinSize(minHeight = 56.dp)
                    .fillMaxWidth()
                    .clickable { onEvent(PromoSucceedContract.Event.OnClosePressed) }
                    .wrapContentHeight(Alignment.CenterVertically)
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The light theme flag does not change the screen's look much, since the screen paints its own
 * black background and sets explicit text colours.
 */
@Preview
@Composable
private fun PromoSucceedScreenPreview() {
    CheckDefaultTheme(darkTheme = false) {
        PromoSucceedScreen(
            state = PromoSucceedContract.State(
                title = "Success",
                description = "Promo code activated successfully",
                ridesLeft = "- (Unlimited)",
                expiresAt = "21/05/2025"
            ),
            onEvent = { },
        )
    }
}
