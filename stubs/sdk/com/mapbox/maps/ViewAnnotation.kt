// Stand-in for the Mapbox Maps view annotations: views pinned to a map coordinate.
package com.mapbox.maps

import android.view.View
import android.view.ViewGroup
import com.mapbox.geojson.Point

enum class ViewAnnotationAnchor { CENTER, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

class ViewAnnotationOptions private constructor(
    val geometry: Point?,
    val anchor: ViewAnnotationAnchor?,
    val allowOverlap: Boolean?,
    val offsetX: Int?,
    val offsetY: Int?,
    val visible: Boolean?,
) {
    class Builder {
        private var geometry: Point? = null
        private var anchor: ViewAnnotationAnchor? = null
        private var allowOverlap: Boolean? = null
        private var offsetX: Int? = null
        private var offsetY: Int? = null
        private var visible: Boolean? = null

        fun geometry(geometry: Point?) = apply { this.geometry = geometry }
        fun anchor(anchor: ViewAnnotationAnchor?) = apply { this.anchor = anchor }
        fun allowOverlap(allowOverlap: Boolean?) = apply { this.allowOverlap = allowOverlap }
        fun offsetX(offsetX: Int?) = apply { this.offsetX = offsetX }
        fun offsetY(offsetY: Int?) = apply { this.offsetY = offsetY }
        fun visible(visible: Boolean?) = apply { this.visible = visible }
        fun build() = ViewAnnotationOptions(geometry, anchor, allowOverlap, offsetX, offsetY, visible)
    }
}

class ViewAnnotationManager internal constructor(private val mapView: MapView) {
    private val annotations = linkedMapOf<View, ViewAnnotationOptions>()

    val annotationViews: List<View> get() = annotations.keys.toList()

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        require(view.parent == null) { "The view already has a parent" }
        annotations[view] = options
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        mapView.addView(view, params)
        place(view, options)
    }

    fun updateViewAnnotation(view: View, options: ViewAnnotationOptions): Boolean {
        val old = annotations[view] ?: return false
        val merged = ViewAnnotationOptions.Builder()
            .geometry(options.geometry ?: old.geometry)
            .anchor(options.anchor ?: old.anchor)
            .allowOverlap(options.allowOverlap ?: old.allowOverlap)
            .offsetX(options.offsetX ?: old.offsetX)
            .offsetY(options.offsetY ?: old.offsetY)
            .visible(options.visible ?: old.visible)
            .build()
        annotations[view] = merged
        place(view, merged)
        return true
    }

    fun removeViewAnnotation(view: View): Boolean {
        annotations.remove(view) ?: return false
        mapView.removeView(view)
        return true
    }

    fun getViewAnnotationOptionsByView(view: View): ViewAnnotationOptions? = annotations[view]

    internal fun placeAll() {
        annotations.forEach { (view, options) -> place(view, options) }
    }

    private fun place(view: View, options: ViewAnnotationOptions) {
        val point = options.geometry ?: return
        val pixel = mapView.getMapboxMap().pixelForCoordinate(point)
        // Width and height are 0 until the view is laid out, so a newly added view sits by its
        // top-left corner whatever the anchor until it is placed again, whereas the Mapbox SDK
        // places the annotation again once the view has its size.
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        val (ax, ay) = when (options.anchor ?: ViewAnnotationAnchor.CENTER) {
            ViewAnnotationAnchor.CENTER -> w / 2 to h / 2
            ViewAnnotationAnchor.TOP -> w / 2 to 0f
            ViewAnnotationAnchor.BOTTOM -> w / 2 to h
            ViewAnnotationAnchor.LEFT -> 0f to h / 2
            ViewAnnotationAnchor.RIGHT -> w to h / 2
            ViewAnnotationAnchor.TOP_LEFT -> 0f to 0f
            ViewAnnotationAnchor.TOP_RIGHT -> w to 0f
            ViewAnnotationAnchor.BOTTOM_LEFT -> 0f to h
            ViewAnnotationAnchor.BOTTOM_RIGHT -> w to h
        }
        // allowOverlap is stored but never read, so no view is hidden for overlapping another,
        // unlike the Mapbox SDK when allowOverlap is false.
        view.translationX = pixel.x.toFloat() - ax + (options.offsetX ?: 0)
        view.translationY = pixel.y.toFloat() - ay - (options.offsetY ?: 0)
        options.visible?.let { view.visibility = if (it) View.VISIBLE else View.GONE }
    }
}
