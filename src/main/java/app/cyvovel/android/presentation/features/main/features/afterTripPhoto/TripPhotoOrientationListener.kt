/*
 * Turns device orientation readings into a capture rotation and keeps the ImageCapture's target
 * rotation in step while the listener is enabled.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.ImageCapture

class TripPhotoOrientationListener(
    context: Context,
    private val imageCapture: ImageCapture
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings leave the last rotation in place.
        if (orientation == ORIENTATION_UNKNOWN) return
        // Degrees fall into 90-degree sectors centred on each quarter turn; 100 maps to
        // ROTATION_270, while 330 and 20 both map to ROTATION_0.
        imageCapture.targetRotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
    }
}
