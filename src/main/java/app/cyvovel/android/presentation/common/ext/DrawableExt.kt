package app.cyvovel.android.presentation.common.ext

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

/**
 * Scales a [Bitmap] down so that its smallest side matches a specified size while maintaining the aspect ratio.
 *
 * Example usage on a dense / rectangle bitmap:
 *
 * val scaledBitmap = myBitmap.scaleToMaxSize(400)
 *
 * This will scale the `myBitmap` so that the smallest side (width or height)
 * becomes 400 pixels, maintaining aspect ratio.
 *
 * @param maxSize The target size for the smallest side (width or height).
 * @return A new scaled [Bitmap],
 * or the original [Bitmap] if its smallest side is already smaller than [maxSize].
 */
fun Bitmap.scaleToMaxSize(maxSize: Int): Bitmap = with(this) {
    val heightBitmap = height
    val widthBitmap = width
    // The smaller side sets the scale factor.
    val smallestSideDimension = if (widthBitmap < heightBitmap) widthBitmap else heightBitmap
    // Float division; e.g. 1200x800 with maxSize 400 gives 0.5, which yields 600x400. A zero side
    // gives Infinity, so the bitmap is returned as is.
    val ratio = maxSize / smallestSideDimension.toFloat()

    // A ratio above 1 would enlarge the bitmap, so the original is returned instead.
    return if (ratio > 1) {
        this
    } else {
        scaleBitmap(ratio)
    }
}

/**
 * Resizes a [Bitmap] to a specified width and height.
 *
 * This function scales a [Bitmap] to the given `newWidth` and `newHeight`,
 * regardless of its original proportions. To retain the aspect ratio,
 * consider adjusting one dimension dynamically if needed.
 *
 * Example usage:
 *
 * val resizedBitmap = myBitmap.resizeBitmap(dataItem.maxWidth, dataItem.maxHeight)
 *
 * This scales `myBitmap` to `newWidth` x `newHeight`, which may alter the aspect ratio.
 *
 * @param newWidth The desired width for the resized [Bitmap].
 * @param newHeight The desired height for the resized [Bitmap].
 * @return A new [Bitmap] resized to the specified width and height.
 */
fun Bitmap.resizeBitmap(newWidth: Int, newHeight: Int): Bitmap {
    // Float division keeps ratios below 1; e.g. 200 / 400 gives 0.5, not 0.
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    // The whole source area is drawn through the matrix; with filter false, pixels are sampled
    // without bilinear smoothing.
    val matrix = Matrix()
    // resize the bit map
    matrix.postScale(scaleWidth, scaleHeight)
    // recreate the new Bitmap and set it back
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, false)
}

/**
 * @param scale the factor applied uniformly to both the width and the height
 */
fun Bitmap.scaleBitmap(scale: Float): Bitmap = with(this) {
    // The same factor applies to both sides, so the aspect ratio is kept; e.g. 0.5 on 1200x800
    // gives 600x400.
    val widthBitmap = width
    val heightBitmap = height
    val scaleWidth = scale
    val scaleHeight = scale
    val matrix = Matrix()
    // resize the bit map
    matrix.postScale(scaleWidth, scaleHeight)
    // recreate the new Bitmap and set it back
    return Bitmap.createBitmap(this, 0, 0, widthBitmap, heightBitmap, matrix, false)
}

/**
 * Tint a [Drawable]
 *
 * @param resolvedColor the resolved color int to tint with
 */
fun Drawable.tintDrawable(resolvedColor: Int): Drawable {
    // Setting the tint
    val wrappedDrawable = DrawableCompat.wrap(this)
    // mutate keeps the tint from reaching other drawables that share this one's constant state.
    val mutableDrawable = wrappedDrawable.mutate()
    DrawableCompat.setTint(mutableDrawable, resolvedColor)
    return mutableDrawable
}
