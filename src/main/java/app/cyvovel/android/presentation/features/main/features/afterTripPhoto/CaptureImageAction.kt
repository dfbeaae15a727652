/*
 * Function object that takes a photo through the given ImageCapture on each invocation and hands
 * the resulting Uri result to the callback.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.takePhoto

class CaptureImageAction(
    private val context: Context,
    private val imageCapture: ImageCapture,
    private val callback: (Uri?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The activity lookup can yield null, which the safe call below tolerates.
        val activity = context.findActivity()
        // The requested orientation is read but not used
        activity?.requestedOrientation
        // Capture is delegated to takePhoto, reusing the context and imageCapture from
        // construction each time.
        takePhoto(
            context = context,
            imageCapture = imageCapture,
            onUri = callback
        )
    }
}
