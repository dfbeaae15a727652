/*
 * Compose buttons built from a single Text. DefaultButton makes the text clickable and full width,
 * at least 56dp tall, with a 2dp border and a background colour. DefaultBlackButton only passes
 * the black-background, white-text colour set.
 */
package app.cyvovel.android.presentation.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white

@Composable
fun DefaultBlackButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = DefaultButton(
    text = text,
    onClick = onClick,
    modifier = modifier,
    backgroundColor = black,
    textColor = white,
    borderColor = black,
)

@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = white,
    textColor: Color = black,
    borderColor: Color = black,
) {
    // The caller's modifier is applied outermost, before clickable, so its constraints wrap the
    // whole button. Padding comes last, so it insets only the text inside the border and
    // background. The 16dp top and 14dp bottom padding are deliberately unequal.
    Text(
        text = text,
        color = textColor,
        style = CheckTypography.Button.large(LocalContext.current),
        textAlign = TextAlign.Center,
        modifier = modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .border(
                width = 2.dp,
                color = borderColor,
            )
            .background(backgroundColor)
            .padding(
                top = 16.dp,
                bottom = 14.dp,
            ),
    )
}
