/*
 * Captures one photo with CameraX into the shared MediaStore images collection as a JPEG named
 * after the current local time. The saved content Uri is passed to onUri on the main thread. A
 * failed capture, or a save that reports no Uri, never calls onUri.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Locale

fun takePhoto(context: Context, imageCapture: ImageCapture, onUri: (Uri) -> Unit) {

    // Create time stamped name and MediaStore entry.
    val name = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        .format(System.currentTimeMillis())
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        // The relative path is set only from API 29 upward, where that MediaStore column exists;
        // older versions use the collection's default folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
        }
    }

    // Output options for the MediaStore entry
    val outputOptions = ImageCapture.OutputFileOptions
        .Builder(
            context.contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        .build()

    imageCapture.takePicture(
        outputOptions,
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                // Capture errors are ignored
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // savedUri may be null, and then onUri is skipped.
                output.savedUri?.let {
                    onUri(it)
                }
            }
        }
    )
}
