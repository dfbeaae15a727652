/*
 * Shows an image fitted to a black full-screen box, scaled and moved through a graphics layer by
 * two-finger gestures, with a close button in the top-end corner. Scale and offset are remembered
 * state, written by the gesture handler and read by the layer, so each gesture step redraws the
 * image.
 */
package app.cyvovel.common.ui.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * The image over the whole area on black, zoomed between 1x and 5x by pinching and moved by
 * dragging; the close button calls [onClose].
 */
@Composable
fun ZoomableImage(painter: Painter, onClose: () -> Unit) {
    // Remembered state that starts at 1x, which is the image fitted to the box.
    var scale by remember { mutableFloatStateOf(1f) }
    // The translation in pixels, and it is zero while the image is unzoomed.
    var offset by remember { mutableStateOf(Offset.Zero) }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The detector is keyed on Unit and starts once, but it reads the state
                    // objects, so it always sees the current scale. Centroid and rotation are
                    // ignored, so zoom happens around the layer's centre and the image never
                    // turns.
                    detectTransformGestures { _, pan, zoom, _ ->
                        scale = (scale * zoom).coerceIn(1f, 5f)
                        // Uses the scale just computed. At 4x a pinch of 1.5 gives 6, which is
                        // clamped to 5. Back at 1x the offset resets, so a drag does not move an
                        // unzoomed image.
                        offset = if (scale == 1f) Offset.Zero else offset + pan
                    }
                }
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y,
                ),
        )
        // Drawn after the image, so it sits on top and takes taps before the image does.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
            // A white tint keeps the icon visible on the black background.
            Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = Color.White)
        }
    }
}
