package app.cyvovel.android.presentation.common.views

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.common.Loader

/**
 * Text is blanked rather than removed while loading, so the box keeps its 56dp minimum height and
 * the loader drawn over it does not change the layout.
 */
@Composable
fun LoadingButton(
    modifier: Modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
    textModifier: Modifier = Modifier.fillMaxWidth()
        .defaultMinSize(minHeight = 56.dp)
        .border(2.dp, Color.White),
    isLoading: Boolean,
    text: String,
    onClick: () -> Unit,
    style: TextStyle = CheckTypography.legacyButton(LocalContext.current),
    loaderColor: Color = black,
    enabled: Boolean = true
) {
    // Click handling comes after the caller's modifier, so padding in it (16dp each side by
    // default) stays outside the touch area.
    Box(
        modifier = modifier.clickable(enabled = enabled) { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = if (isLoading) "" else text.uppercase(),
            modifier = textModifier.defaultMinSize(minHeight = 56.dp)
                .wrapContentSize(Alignment.Center),
            style = style.copy(
                color = if (enabled) {
                    style.color
                } else {
                    // When disabled, clicks are off and the text is shown at half its alpha.
                    style.color.copy(alpha = 0.5f)
                }
            ),
            textAlign = TextAlign.Center
        )
        // Drawn after the Text, so it sits on top of it inside the Box.
        Loader(isLoading, loaderColor)
    }
}
