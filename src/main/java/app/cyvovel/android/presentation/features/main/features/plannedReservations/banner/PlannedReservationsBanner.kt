/*
 * Shows a full-width tappable banner: a calendar image at the left, a title and description column
 * in the middle, and an uppercase label with a right arrow at the end. A tap anywhere on the row
 * calls onBannerClicked. Text is resolved through localizedStringWithContext using the
 * composition's Context, which the heading style also takes.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.pinkLight
import app.cyvovel.common.ui.redLight
import app.cyvovel.common.ui.white

@Composable
fun PlannedReservationsBanner(onBannerClicked: () -> Unit) {
    // Read once and shared by every string lookup and the heading style below.
    val context = LocalContext.current
    // clickable comes before padding, so the 14dp padding is part of the tap area, not just the
    // content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = white)
            .clickable { onBannerClicked() }
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Decorative only, so it has no content description; screen readers rely on the texts.
        Image(
            painter = painterResource(id = R.drawable.ic_reservations_calendar),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
        // weight(1f) gives the column the width left after the image and label, so long text wraps
        // instead of pushing the label off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = localizedStringWithContext(context, R.string.plan_reservation_banner_title),
                style = CheckTypography.Heading.heading3(context)
            )
            Text(
                text = localizedStringWithContext(context, R.string.plan_reservation_banner_description),
                modifier = Modifier.padding(top = 4.dp),
                style = CheckTypography.Body.Regular.large()
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // background is set before padding, so the pink fill also covers the 4dp around the
            // label text.
            Text(
                text = localizedStringWithContext(context, R.string.plan_reservation_banner_try_label)
                    .uppercase(),
                modifier = Modifier
                    .background(color = pinkLight)
                    .padding(4.dp),
                color = redLight,
                style = CheckTypography.Body.Bold.large()
            )
            // Fixed 6 by 9 dp size, with the 8dp start padding separating it from the label.
            Icon(
                painter = painterResource(id = R.drawable.ic_new_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(width = 6.dp, height = 9.dp)
            )
        }
    }
}

@Preview
@Composable
fun PlannedReservationsBannerPreview() {
    // A no-op callback is enough for the preview, since only the layout is rendered.
    PlannedReservationsBanner(onBannerClicked = {})
}
