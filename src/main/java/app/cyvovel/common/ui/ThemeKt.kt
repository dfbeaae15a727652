/*
 * Builds the app's theme by passing a fixed light color scheme and the typography from TypeKt to
 * MaterialTheme, and exposes a composition local for inset values.
 */
package app.cyvovel.common.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

/**
 * Color roles not named here keep the defaults that lightColorScheme supplies.
 */
private val colorScheme = lightColorScheme(
    primary = black,
    secondary = white,
    tertiary = gray,
    primaryContainer = grayLight,
    secondaryContainer = blueLight,
    onPrimary = white,
    onSecondary = black,
    onTertiary = white,
    background = white,
    onBackground = black,
    outline = grayLight
)

/**
 * Any reader with no provider above it in the tree gets a freshly built default FixedInsets.
 */
val localFixedInsets = compositionLocalOf { FixedInsets() }

@Composable
fun CheckDefaultTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) =
    MaterialTheme(
        colorScheme = colorScheme, typography = typography, content = content

    )
