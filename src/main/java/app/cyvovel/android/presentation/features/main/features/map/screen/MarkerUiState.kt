/*
 * Holds the display settings for one map marker as an immutable value, with defaults for
 * everything except the selection, coin and speed-limit flags, plus its hash code as text.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class MarkerUiState(
    val backgroundColor: Long = 4288365055L,
    val backgroundBrush: Brush? = null,

    val selected: Boolean,

    val topIcon: Int? = null,
    val showCoins: Boolean,
    val showSpeedLimit: Boolean,

    val centerIcon: Int? = null,
    val centerIconTint: Color = Color.White,
    val centerIconHeightFraction: Float = 0.5f,
    val centerPadding: Dp = 0.dp,
    
    val statusTint: Color? = null,

    val size: Dp = 42.dp,
) {
    /**
     * Computed once at construction. A data class hash covers only primary constructor properties,
     * so this field is left out of it, and equal states give equal text.
     */
    val hashCodeText: String = hashCode().toString()
}
