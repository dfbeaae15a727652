// Stand-in for the Mapbox Maps style image extension: a bitmap registered under an id.
package com.mapbox.maps.extension.style.image

import android.graphics.Bitmap

class ImageExtensionImpl(val imageId: String, val bitmap: Bitmap?) {
    class Builder(private val imageId: String) {
        private var bitmap: Bitmap? = null
        fun bitmap(bitmap: Bitmap?) = apply { this.bitmap = bitmap }
        fun build() = ImageExtensionImpl(imageId, bitmap)
    }
}

fun image(imageId: String, block: ImageExtensionImpl.Builder.() -> Unit): ImageExtensionImpl =
    ImageExtensionImpl.Builder(imageId).apply(block).build()
