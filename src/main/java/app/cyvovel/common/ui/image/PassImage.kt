/*
 * Shows a drawable resource centered in a box, optionally tinted by a color filter, with an
 * optional small caption drawn over it. The preview renders one sample inside the app theme.
 */
package app.cyvovel.common.ui.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.annotation.DrawableRes

import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.android.R
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white

@Composable
public fun PassImage(
    modifier: Modifier = Modifier,
    text: String? = null,
    filter: ColorFilter? = null,
    color: Color = white,
    @DrawableRes image: Int,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            colorFilter = filter,
        )
        // With null text only the image is drawn; an empty string still adds a Text.
        if (text != null) {
            // Box stacks children in order, so the caption paints over the image; the 6dp end
            // padding widens its centered box, shifting left-to-right glyphs about 3dp left of
            // center.
            Text(
                text = text,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = color,
                    fontSize = 10.sp,
                ),
                modifier = Modifier.padding(end = 6.dp),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
public fun PassImagePreview() {
    CheckDefaultTheme {
        Column {
            // Background comes before padding, so black also fills the 16dp margin.
            PassImage(
                image = R.drawable.ic_pass_ticket,
                text = "Test",
                modifier = Modifier
                    .background(black)
                    .padding(16.dp),
            )
        }
    }
}
