// Stand-in for the Mapbox Maps symbol, line and fill layers and their DSL.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextTransform

/**
 * Only part of the Mapbox SDK's symbol layer properties is offered; icon colour and opacity, for
 * instance, are absent.
 */
interface SymbolLayerDsl {
    fun filter(filter: Expression): SymbolLayer
    fun iconAllowOverlap(value: Boolean): SymbolLayer
    fun iconAnchor(value: IconAnchor): SymbolLayer
    fun iconImage(value: String): SymbolLayer
    fun iconImage(value: Expression): SymbolLayer
    fun iconSize(value: Double): SymbolLayer
    fun iconSize(value: Expression): SymbolLayer
    fun iconPadding(value: Double): SymbolLayer
    fun textField(value: String): SymbolLayer
    fun textField(value: Expression): SymbolLayer
    fun textIgnorePlacement(value: Boolean): SymbolLayer
    fun textAllowOverlap(value: Boolean): SymbolLayer
    fun textOffset(value: List<Double>): SymbolLayer
    fun textAnchor(value: TextAnchor): SymbolLayer
    fun textSize(value: Double): SymbolLayer
    fun textSize(value: Expression): SymbolLayer
    fun textColor(value: String): SymbolLayer
    fun textFont(value: List<String>): SymbolLayer
    fun textHaloColor(value: String): SymbolLayer
    fun textHaloWidth(value: Double): SymbolLayer
    fun textLetterSpacing(value: Double): SymbolLayer
    fun textTransform(value: TextTransform): SymbolLayer
    fun symbolZOrder(value: SymbolZOrder): SymbolLayer
    fun symbolSortKey(value: Double): SymbolLayer
    fun symbolSortKey(value: Expression): SymbolLayer
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), SymbolLayerDsl {
    override fun filter(filter: Expression) = apply { this.filter = filter }
    override fun iconAllowOverlap(value: Boolean) = apply { property("icon-allow-overlap", value) }
    override fun iconAnchor(value: IconAnchor) = apply { property("icon-anchor", value.value) }
    override fun iconImage(value: String) = apply { property("icon-image", value) }
    override fun iconImage(value: Expression) = apply { property("icon-image", value) }
    override fun iconSize(value: Double) = apply { property("icon-size", value) }
    override fun iconSize(value: Expression) = apply { property("icon-size", value) }
    override fun iconPadding(value: Double) = apply { property("icon-padding", value) }
    override fun textField(value: String) = apply { property("text-field", value) }
    override fun textField(value: Expression) = apply { property("text-field", value) }
    override fun textIgnorePlacement(value: Boolean) = apply { property("text-ignore-placement", value) }
    override fun textAllowOverlap(value: Boolean) = apply { property("text-allow-overlap", value) }
    override fun textOffset(value: List<Double>) = apply { property("text-offset", value) }
    override fun textAnchor(value: TextAnchor) = apply { property("text-anchor", value.value) }
    override fun textSize(value: Double) = apply { property("text-size", value) }
    override fun textSize(value: Expression) = apply { property("text-size", value) }
    override fun textColor(value: String) = apply { property("text-color", value) }
    override fun textFont(value: List<String>) = apply { property("text-font", value) }
    override fun textHaloColor(value: String) = apply { property("text-halo-color", value) }
    override fun textHaloWidth(value: Double) = apply { property("text-halo-width", value) }
    override fun textLetterSpacing(value: Double) = apply { property("text-letter-spacing", value) }
    override fun textTransform(value: TextTransform) = apply { property("text-transform", value.value) }
    override fun symbolZOrder(value: SymbolZOrder) = apply { property("symbol-z-order", value.value) }
    override fun symbolSortKey(value: Double) = apply { property("symbol-sort-key", value) }
    override fun symbolSortKey(value: Expression) = apply { property("symbol-sort-key", value) }
}

/**
 * Line dash arrays, gradients and offsets of the Mapbox SDK have no setter here.
 */
interface LineLayerDsl {
    fun filter(filter: Expression): LineLayer
    fun lineCap(value: LineCap): LineLayer
    fun lineJoin(value: LineJoin): LineLayer
    fun lineOpacity(value: Double): LineLayer
    fun lineOpacity(value: Expression): LineLayer
    fun lineWidth(value: Double): LineLayer
    fun lineWidth(value: Expression): LineLayer
    fun lineColor(value: String): LineLayer
    fun lineColor(value: Expression): LineLayer
}

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), LineLayerDsl {
    override fun filter(filter: Expression) = apply { this.filter = filter }
    override fun lineCap(value: LineCap) = apply { property("line-cap", value.value) }
    override fun lineJoin(value: LineJoin) = apply { property("line-join", value.value) }
    override fun lineOpacity(value: Double) = apply { property("line-opacity", value) }
    override fun lineOpacity(value: Expression) = apply { property("line-opacity", value) }
    override fun lineWidth(value: Double) = apply { property("line-width", value) }
    override fun lineWidth(value: Expression) = apply { property("line-width", value) }
    override fun lineColor(value: String) = apply { property("line-color", value) }
    override fun lineColor(value: Expression) = apply { property("line-color", value) }
}

/**
 * Fill outline colour and fill pattern of the Mapbox SDK have no setter here.
 */
interface FillLayerDsl {
    fun filter(filter: Expression): FillLayer
    fun fillOpacity(value: Double): FillLayer
    fun fillOpacity(value: Expression): FillLayer
    fun fillColor(value: String): FillLayer
    fun fillColor(value: Expression): FillLayer
}

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), FillLayerDsl {
    override fun filter(filter: Expression) = apply { this.filter = filter }
    override fun fillOpacity(value: Double) = apply { property("fill-opacity", value) }
    override fun fillOpacity(value: Expression) = apply { property("fill-opacity", value) }
    override fun fillColor(value: String) = apply { property("fill-color", value) }
    override fun fillColor(value: Expression) = apply { property("fill-color", value) }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)

fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Unit): LineLayer =
    LineLayer(layerId, sourceId).apply(block)

fun fillLayer(layerId: String, sourceId: String, block: FillLayerDsl.() -> Unit): FillLayer =
    FillLayer(layerId, sourceId).apply(block)
