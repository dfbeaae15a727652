// Stand-in for the Mapbox Maps map controller: camera, style, gestures and feature queries, with no renderer.
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.StyleExtension
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.tan

class CameraChangedEventData(val begin: Long)

fun interface OnCameraChangeListener {
    fun onCameraChanged(eventData: CameraChangedEventData)
}

class MapboxMap internal constructor(private val view: MapView) {
    private var style: Style? = null
    private val pendingStyleCallbacks = mutableListOf<(Style) -> Unit>()
    private val cameraListeners = mutableListOf<OnCameraChangeListener>()
    internal val moveListeners = mutableListOf<OnMoveListener>()
    internal val scaleListeners = mutableListOf<OnScaleListener>()
    internal var destroyed = false

    var cameraState: CameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    fun isValid(): Boolean = !destroyed

    fun getStyle(): Style? = style

    fun getStyle(onStyleLoaded: (Style) -> Unit) {
        style?.let(onStyleLoaded) ?: pendingStyleCallbacks.add(onStyleLoaded)
    }

    /**
     * The style is built and every waiting callback runs before this returns, while Mapbox loads
     * the style asynchronously and calls back once loading ends.
     */
    fun loadStyle(styleExtension: StyleExtension, onStyleLoaded: ((Style) -> Unit)? = null) {
        val loaded = Style(styleExtension.styleUri).apply { apply(styleExtension) }
        style = loaded
        val callbacks = pendingStyleCallbacks.toList()
        pendingStyleCallbacks.clear()
        callbacks.forEach { it(loaded) }
        onStyleLoaded?.invoke(loaded)
    }

    fun setCamera(options: CameraOptions) {
        val state = cameraState
        cameraState = CameraState(
            center = options.center ?: state.center,
            padding = options.padding ?: state.padding,
            zoom = options.zoom ?: state.zoom,
            bearing = options.bearing ?: state.bearing,
            pitch = options.pitch ?: state.pitch,
        )
        val data = CameraChangedEventData(System.currentTimeMillis())
        cameraListeners.toList().forEach { it.onCameraChanged(data) }
        view.viewAnnotationManager.placeAll()
    }

    fun addOnCameraChangeListener(listener: OnCameraChangeListener) {
        cameraListeners += listener
    }

    fun removeOnCameraChangeListener(listener: OnCameraChangeListener) {
        cameraListeners -= listener
    }

    /** The camera that shows all points inside the view, less the padding. */
    fun cameraForCoordinates(
        coordinates: List<Point>,
        padding: EdgeInsets,
        bearing: Double? = null,
        pitch: Double? = null,
    ): CameraOptions {
        if (coordinates.isEmpty()) return cameraState.toCameraOptions()
        val xs = coordinates.map { worldX(it.longitude(), 0.0) }
        val ys = coordinates.map { worldY(it.latitude(), 0.0) }
        val spanX = max(xs.max() - xs.min(), 1e-9)
        val spanY = max(ys.max() - ys.min(), 1e-9)
        val width = max(viewWidth() - padding.left - padding.right, 1.0)
        val height = max(viewHeight() - padding.top - padding.bottom, 1.0)
        // The zoom fits the points' box straight into the padded view, leaving bearing and pitch
        // out of the fit, while Mapbox fits the rotated and tilted view.
        val zoom = minOf(log2(width / spanX), log2(height / spanY), MAX_ZOOM)
        val center = Point.fromLngLat(lngOf((xs.max() + xs.min()) / 2, 0.0), latOf((ys.max() + ys.min()) / 2, 0.0))
        return CameraOptions.Builder().center(center).zoom(zoom).padding(padding).bearing(bearing).pitch(pitch).build()
    }

    /** The area that a camera with these options shows in the view. */
    fun coordinateBoundsForCamera(options: CameraOptions): CoordinateBounds {
        val center = options.center ?: cameraState.center
        val zoom = options.zoom ?: cameraState.zoom
        val cx = worldX(center.longitude(), zoom)
        val cy = worldY(center.latitude(), zoom)
        val halfW = viewWidth() / 2
        val halfH = viewHeight() / 2
        return CoordinateBounds(
            southwest = Point.fromLngLat(lngOf(cx - halfW, zoom), latOf(cy + halfH, zoom)),
            northeast = Point.fromLngLat(lngOf(cx + halfW, zoom), latOf(cy - halfH, zoom)),
        )
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val zoom = cameraState.zoom
        val center = cameraState.center
        return ScreenCoordinate(
            worldX(coordinate.longitude(), zoom) - worldX(center.longitude(), zoom) + viewWidth() / 2,
            worldY(coordinate.latitude(), zoom) - worldY(center.latitude(), zoom) + viewHeight() / 2,
        )
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val zoom = cameraState.zoom
        val center = cameraState.center
        return Point.fromLngLat(
            lngOf(worldX(center.longitude(), zoom) + pixel.x - viewWidth() / 2, zoom),
            latOf(worldY(center.latitude(), zoom) + pixel.y - viewHeight() / 2, zoom),
        )
    }

    /** The point features of the queried layers' sources that lie within a finger's reach of the tap. */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: (Expected<String, List<QueriedFeature>>) -> Unit,
    ) {
        // Here options.filter is ignored, only Point features of GeoJSON sources are tested, and a
        // hit is any point within 24 dp of the tap, while Mapbox tests each feature's rendered
        // shape and applies the filter.
        val style = style ?: return callback(Expected.error("The style is not loaded"))
        val layers = style.layers.filter { options.layerIds == null || it.layerId in options.layerIds }
        val tap = geometry.screenCoordinate
        val reach = TOUCH_RADIUS_DP * view.resources.displayMetrics.density
        val hits = layers.flatMap { layer ->
            val source = style.sources[layer.sourceId] as? GeoJsonSource ?: return@flatMap emptyList()
            source.features().mapNotNull { feature ->
                val point = feature.geometry() as? Point ?: return@mapNotNull null
                val pixel = pixelForCoordinate(point)
                val dx = pixel.x - tap.x
                val dy = pixel.y - tap.y
                if (dx * dx + dy * dy <= reach * reach) QueriedFeature(feature, layer.sourceId, null) else null
            }
        }
        callback(Expected.value(hits))
    }

    private fun viewWidth(): Double = view.width.takeIf { it > 0 }?.toDouble() ?: TILE_SIZE

    private fun viewHeight(): Double = view.height.takeIf { it > 0 }?.toDouble() ?: TILE_SIZE

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_ZOOM = 22.0
        const val TOUCH_RADIUS_DP = 24f

        fun scale(zoom: Double) = TILE_SIZE * Math.pow(2.0, zoom)
        fun worldX(lng: Double, zoom: Double) = (lng + 180.0) / 360.0 * scale(zoom)
        fun worldY(lat: Double, zoom: Double): Double {
            val rad = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            return (1 - ln(tan(rad) + 1 / Math.cos(rad)) / PI) / 2 * scale(zoom)
        }
        fun lngOf(x: Double, zoom: Double) = x / scale(zoom) * 360.0 - 180.0
        fun latOf(y: Double, zoom: Double) = Math.toDegrees(atan(Math.sinh(PI * (1 - 2 * y / scale(zoom)))))
    }
}
