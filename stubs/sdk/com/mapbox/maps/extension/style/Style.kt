// Stand-in for the Mapbox Maps style DSL: the sources, layers and images a style is made of.
package com.mapbox.maps.extension.style

import com.mapbox.maps.extension.style.image.ImageExtensionImpl
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class LayerAtPosition(val layer: Layer, val above: String? = null, val below: String? = null, val at: Int? = null)

class StyleExtension(
    val styleUri: String,
    val sources: List<Source>,
    val layers: List<LayerAtPosition>,
    val images: List<ImageExtensionImpl>,
) {
    class Builder(private val styleUri: String) {
        private val sources = mutableListOf<Source>()
        private val layers = mutableListOf<LayerAtPosition>()
        private val images = mutableListOf<ImageExtensionImpl>()

        operator fun Source.unaryPlus() { sources += this }
        operator fun Layer.unaryPlus() { layers += LayerAtPosition(this) }
        operator fun LayerAtPosition.unaryPlus() { layers += this }
        operator fun ImageExtensionImpl.unaryPlus() { images += this }

        fun layerAtPosition(layer: Layer, above: String? = null, below: String? = null, at: Int? = null) =
            LayerAtPosition(layer, above, below, at)

        fun build() = StyleExtension(styleUri, sources, layers, images)
    }
}

fun style(styleUri: String, block: StyleExtension.Builder.() -> Unit): StyleExtension =
    StyleExtension.Builder(styleUri).apply(block).build()
