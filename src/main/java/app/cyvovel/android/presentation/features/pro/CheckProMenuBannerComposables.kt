/*
 * Draws a tappable menu banner in Compose: a header row of two images, then the caller's text
 * underneath. Taps anywhere on the padded area go to onBannerClicked. The isPro flag decides
 * whether the header row also shows a label badge and an arrow pinned to its right end. A preview
 * function renders the banner with isPro set to true inside the default light theme.
 */
package app.cyvovel.android.presentation.features.pro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.greenDarkAlt
import app.cyvovel.common.ui.white

import java.util.Locale

@Composable
fun CheckProMenuBanner(
    isPro: Boolean,
    text: String,
    onBannerClicked: () -> Unit
) {
    // The clickable modifier comes before padding, so the touch target and ripple cover the padded
    // area as well as the content.
    Column(
        modifier = Modifier
            .background(grayLight)
            .fillMaxWidth()
            .clickable { onBannerClicked() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_check_logo_dark),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.ic_check_pro_enabled),
                contentDescription = null
            )
            if (isPro) {
                // A weight of 1f takes all leftover row width, which pushes the badge and arrow
                // against the right edge; when isPro is false there is no spacer and both images
                // stay left-aligned.
                Spacer(modifier = Modifier.weight(1f))
                // The localized label is uppercased with Locale.ROOT, so the result does not
                // change with device language rules such as the Turkish dotted i.
                Text(
                    text = localizedStringWithContext(
                        LocalContext.current,
                        R.string.get_pro_banner_new_label
                    ).uppercase(Locale.ROOT),
                    modifier = Modifier
                        .background(blueSky)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    fontWeight = FontWeight.Bold,
                    style = CheckTypography.captionText.copy(color = white)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(R.drawable.ic_new_arrow_right),
                    contentDescription = null
                )
            }
        }
        // The caller's text is shown below the header whether or not isPro is set.
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            style = CheckTypography.captionText.copy(color = greenDarkAlt)
        )
    }
}

@Preview
@Composable
fun CheckProMenuBannerPreview() {
    CheckDefaultTheme(darkTheme = false) {
        // Passing isPro = true makes the preview show the badge-and-arrow branch, and the empty
        // lambda ignores taps.
        CheckProMenuBanner(
            isPro = true,
            text = "Unlock lower prices and other benefits for \u20ac10/month.",
            onBannerClicked = {}
        )
    }
}
