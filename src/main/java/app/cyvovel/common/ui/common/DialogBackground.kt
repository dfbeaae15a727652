/*
 * Builds a full-width black backdrop of fixed height that calls the supplied callback on taps, and
 * places the sliding panel from animatedDialogContent inside it. The caller owns the visible
 * state. The panel only reads it, so hiding the dialog means the caller setting that state to
 * false.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Full-width clickable backdrop that hosts the animated dialog content.
@Composable
internal fun dialogBackground(
    heightProp: Dp,
    indication: Indication?,
    clickable: () -> Unit,
    alignment: Alignment,
    visible: MutableState<Boolean>,
    background: Color,
    content: @Composable (BoxWithConstraintsScope.() -> Unit)
) {
    // Remembered so the same interaction source survives recompositions and press state is not
    // lost between frames.
    val interactionSource = remember { MutableInteractionSource() }
    // A null indication gives taps no visual feedback. Because clickable comes before background
    // in the chain, the whole black area is the tap target.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = heightProp)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = clickable
            )
            .background(color = Color.Black),
        propagateMinConstraints = false
    ) {
        // Called with this BoxWithConstraintsScope as receiver, so the alignment is resolved
        // against the backdrop's bounds.
        animatedDialogContent(
            alignment, visible, background, content
        )
    }
}
