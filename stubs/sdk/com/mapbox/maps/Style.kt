// Stand-in for the Mapbox Maps loaded style: its sources, ordered layers and images.
package com.mapbox.maps

import com.mapbox.maps.extension.style.StyleExtension
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(val styleURI: String) {
    val sources = linkedMapOf<String, Source>()
    val layers = mutableListOf<Layer>()
    val images = linkedMapOf<String, Image>()

    fun isStyleLoaded(): Boolean = true

    fun getLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

    fun styleLayerExists(layerId: String): Boolean = getLayer(layerId) != null

    fun styleSourceExists(sourceId: String): Boolean = sources.containsKey(sourceId)

    fun hasStyleImage(imageId: String): Boolean = images.containsKey(imageId)

    fun addStyleImage(
        imageId: String,
        scale: Float,
        image: Image,
        sdf: Boolean,
        stretchX: List<Any>,
        stretchY: List<Any>,
        content: Any?,
    ) {
        // Only the image itself is kept, and scale, sdf, stretch and content are dropped, while
        // Mapbox uses them when drawing the icon.
        images[imageId] = image
    }

    internal fun apply(extension: StyleExtension) {
        extension.sources.forEach { sources[it.sourceId] = it }
        extension.layers.forEach { position ->
            val above = position.above?.let { id -> layers.indexOfFirst { it.layerId == id } } ?: -1
            val below = position.below?.let { id -> layers.indexOfFirst { it.layerId == id } } ?: -1
            val index = when {
                above >= 0 -> above + 1
                below >= 0 -> below
                position.at != null -> position.at.coerceIn(0, layers.size)
                else -> layers.size
            }
            layers.add(index, position.layer)
        }
        extension.images.forEach { image ->
            val bitmap = image.bitmap ?: return@forEach
            // The pixel buffer is left zeroed at the bitmap's size, and the bitmap's pixels are
            // never copied in.
            images[image.imageId] = Image(bitmap.width, bitmap.height, ByteArray(bitmap.byteCount))
        }
    }
}
