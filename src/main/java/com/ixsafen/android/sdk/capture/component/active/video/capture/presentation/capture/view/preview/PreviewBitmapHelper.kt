/*
 * Captures the camera frame currently shown in a preview view as a bitmap. The public entry point
 * picks an overload by the view's runtime type. A PreviewView is read through the getFrame
 * extension, while a CameraViewfinder is read through its private implementation object. Any other
 * FrameLayout yields null, so callers must handle a missing frame.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture.view.preview

import android.graphics.Bitmap
import android.widget.FrameLayout

import androidx.camera.view.PreviewView
import androidx.camera.viewfinder.CameraViewfinder

import com.ixsafen.android.sdk.capture.internal.camera.camerax.getFrame
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber

internal class PreviewBitmapHelper() {

    fun getBitmap(previewView: FrameLayout): Bitmap? {
        return when (previewView) {
            is PreviewView -> getBitmap(previewView)
            is CameraViewfinder -> getBitmap(previewView)
            else -> null
        }
    }

    private fun getBitmap(previewView: PreviewView): Bitmap? = previewView.getFrame()

    private fun getBitmap(viewfinder: CameraViewfinder): Bitmap? = getBitmapDirectly(viewfinder)

    // Reads the bitmap from the viewfinder's private implementation via reflection
    private fun getBitmapDirectly(viewfinder: CameraViewfinder): Bitmap? = try {
        val mImplementation = viewfinder.javaClass.getDeclaredField("mImplementation")
        mImplementation.isAccessible = true
        val readMImplementation = mImplementation[viewfinder]!!

        // The getBitmap method is looked up on the implementation's direct superclass, not its own
        // class, and a result that is not a Bitmap becomes null.
        readMImplementation.javaClass.superclass
            .getDeclaredMethod("getBitmap")
            .run {
                isAccessible = true
                invoke(readMImplementation)
            } as? Bitmap
    } catch (e: ReflectiveOperationException) {
        // Reflection errors are logged and reported as null rather than thrown.
        Timber.e(e)
        null
    }
}
