/*
 * Tracks the widest layout width reported to it and writes the result into a shared Dp state. The
 * state only grows, so the caller ends up with the maximum width seen across all layout passes.
 */
package app.cyvovel.android.presentation.features.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp

private class MaxWidthTracker(
    private val divisor: Float,
    private val maxWidth: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        updateMaxWidth(coordinates)
    }

    // Keeps the largest measured size seen so far, converted from pixels to dp
    private fun updateMaxWidth(coordinates: LayoutCoordinates) {
        // The pixel width is divided by divisor; for example, 540 px with divisor 2.0 gives
        // 270.dp.
        val width = Dp(coordinates.size.width / divisor)
        if (width > maxWidth.value) {
            maxWidth.value = width
        }
    }
}
