package app.cyvovel.android.data.common.ext

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Copies what the uri points at into a new file of the cache folder, for an upload.
 */
fun Uri.createFileFromUri(context: Context): File {
    val file = File(context.cacheDir, "upload_${System.nanoTime()}")
    context.contentResolver.openInputStream(this)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
    return file
}

/**
 * The image behind the uri written again as a JPEG file, or null when it does not decode as an
 * image.
 */
fun Uri.createJpegFileFromUri(context: Context): File? {
    val bitmap = context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) }
        ?: return null
    val file = File(context.cacheDir, "upload_${System.nanoTime()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/**
 * The content resolver's type for a content uri, else the type that the file extension names.
 */
fun Uri.getMimeType(context: Context): String? =
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(this)
    } else {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(toString()).lowercase())
    }

/**
 * Loads the image at url as a drawable, or null when it cannot be loaded.
 */
suspend fun loadDrawable(url: String, context: Context): Drawable? = withContext(Dispatchers.IO) {
    try {
        Glide.with(context).load(url).submit().get()
    } catch (e: Exception) {
        null
    }
}
