package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.common.ui.common.Button

/** Button shown at the bottom of the menu while it is visible. */
internal fun menuButton(
    onClick: () -> Unit,
    content: @Composable () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val modifier = Modifier
        .padding(bottom = 1.dp)
        .height(56.dp)
        .background(MaterialTheme.colorScheme.a0())
    Button(onClick = onClick, modifier = modifier, content = content)
}
