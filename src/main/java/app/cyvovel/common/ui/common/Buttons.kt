package app.cyvovel.common.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white

/** Filled button of the design system: primary colors, square-ish shape of the theme. While loading, the dots of [Loader] stand over the hidden content. */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
    ) {
        LoadingContent(loading, content)
    }
}

/** A [Button] in white with black text, for dark backgrounds. */
@Composable
fun LightButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(containerColor = white, contentColor = black),
    ) {
        LoadingContent(loading, content)
    }
}

/** Outlined button for the second action of a screen, with its own border when given. */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    border: BorderStroke? = null,
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        border = border ?: BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        LoadingContent(loading, content)
    }
}

@Composable
private fun LoadingContent(loading: Boolean, content: @Composable RowScope.() -> Unit) {
    Loader(loading = loading, color = LocalContentColor.current) {
        Row(verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

/** Outlined button without fill, for the secondary action next to a [Button]. */
@Composable
fun GhostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(ButtonDefaults.outlinedButtonBorder(enabled).width, MaterialTheme.colorScheme.primary),
    ) {
        LoadingContent(loading, content)
    }
}

/** Click handling without the ripple (or with the given [indication]). */
@Composable
fun Modifier.clickableNoRipple(
    enabled: Boolean = true,
    indication: Indication? = null,
    onClick: () -> Unit,
): Modifier = clickable(
    interactionSource = remember { MutableInteractionSource() },
    indication = indication,
    enabled = enabled,
    onClick = onClick,
)
