/*
 * Resizes a bitmap to a rectangle's size, with bilinear filtering.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture.camera.facedetector.util

import android.graphics.Bitmap

import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF

internal fun Bitmap.scaleDownTo(rect: IxsafenRectF): Bitmap {
    // Float sizes truncate: a 99.7 by 50.2 rect gives 99 by 50 pixels.
    return Bitmap.createScaledBitmap(this, rect.width().toInt(), rect.height().toInt(), true)
}
