/*
 * Extension helpers for GoogleMap draw a styled GeoJSON layer and a dashed polyline, move the
 * camera to bounds or to a point shifted by screen pixels, scale bounds on screen, and interpolate
 * an integer by distance. zoomToBounds ends by calling animateToLatLng, which gets its update from
 * buildCameraUpdate. When a zoom is given, buildCameraUpdate briefly moves the camera to that zoom
 * to measure the pixel offset and then restores the previous zoom.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.content.Context
import android.graphics.Point
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.cyvovel.android.R
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.data.geojson.GeoJsonLayer
import org.json.JSONObject

fun GoogleMap.addGeoJsonLayer(
    context: Context,
    geoJson: JSONObject,
    @ColorRes strokeColor: Int = R.color.violet_a75,
    @ColorRes fillColor: Int = R.color.violet_a5
): GeoJsonLayer {
    val layer = GeoJsonLayer(this, geoJson)
    val style = layer.defaultPolygonStyle
    style.strokeColor = ContextCompat.getColor(context, strokeColor)
    // The stroke width is 1 dp converted to pixels, for example 3 px on a screen with a density of
    // 3.0.
    style.strokeWidth = 1 * context.resources.displayMetrics.density
    style.fillColor = ContextCompat.getColor(context, fillColor)
    layer.addLayerToMap()
    return layer
}

fun GoogleMap.zoomToBounds(
    context: Context,
    bounds: LatLngBounds,
    verticalPadding: Int,
    horizontalPadding: Int
) {
    val width = context.resources.displayMetrics.widthPixels
    // The height is reduced by the vertical padding so that the bounds fit in the part of the
    // screen left uncovered.
    val height = context.resources.displayMetrics.heightPixels - verticalPadding
    val padding = horizontalPadding // offset from edges of the map in pixels

    moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding))
    // The camera is fitted first, and only then is the minimum zoom fixed at 16; this preference
    // stays on the map after the call.
    setMinZoomPreference(16F)
    stopAnimation()
    // Moves the centre of the bounds by half the padding in screen pixels; for example, padding
    // 400 gives a 200 px offset.
    animateToLatLng(bounds.center, cameraOffsetY = verticalPadding / 2)
}

fun GoogleMap.animateToLatLng(
    latlng: LatLng,
    zoom: Float? = null,
    cameraOffsetX: Int = 0,
    cameraOffsetY: Int = 0
) {
    // Animates over 200 ms with no completion callback.
    animateCamera(buildCameraUpdate(latlng, zoom, cameraOffsetX, cameraOffsetY),
        200, null)
}

fun GoogleMap.addDashedPolyline(context: Context, points: List<LatLng>, width: Float): Polyline {
    val options = PolylineOptions()
    options.addAll(points)
    // The dash and the gap are each twice the line width; for example, width 5 gives 10 px each,
    // and the pattern starts with a gap.
    val dashWidth = width * 2
    options.pattern(listOf(Gap(dashWidth), Dash(dashWidth)))
    options.color(context.resources.getColor(R.color.violet_a80, null))
    options.width(width)
    return addPolyline(options)
}

fun GoogleMap.buildCameraUpdate(
    latlng: LatLng,
    zoom: Float? = null,
    cameraOffsetX: Int = 0,
    cameraOffsetY: Int = 0
): CameraUpdate {
    // The current zoom is kept so that the temporary zoom change below can be undone.
    val prevZoom = cameraPosition.zoom
    // Zooming first makes the projection convert the pixel offset at the final zoom level, not the
    // current one.
    zoom?.let { moveCamera(CameraUpdateFactory.zoomTo(it)) }
    val screenLocation = this.projection.toScreenLocation(latlng)
    val shiftedLocation = Point()
    shiftedLocation.x = screenLocation.x + cameraOffsetX
    shiftedLocation.y = screenLocation.y + cameraOffsetY
    val shiftedLatLng = this.projection.fromScreenLocation(shiftedLocation)
    zoom?.let { moveCamera(CameraUpdateFactory.zoomTo(prevZoom)) }
    // With no zoom, the update keeps the map's current zoom and only moves to the shifted point.
    return zoom?.let { CameraUpdateFactory.newLatLngZoom(shiftedLatLng, it) }
        ?: CameraUpdateFactory.newLatLng(shiftedLatLng)
}

/**
 * Scales the bounds about their centre in screen space; for example, factor 2, centre x 100 and
 * corner x 150 give a new corner x of 200.
 */
fun scaleBounds(bounds: LatLngBounds, scaleFactor: Float, projection: Projection): LatLngBounds {
    val centerP = projection.toScreenLocation(bounds.center)
    val northeastP = projection.toScreenLocation(bounds.northeast)

    northeastP.x = (centerP.x + (northeastP.x - centerP.x) * scaleFactor).toInt()
    northeastP.y = (centerP.y + (northeastP.y - centerP.y) * scaleFactor).toInt()

    val newNortheast = projection.fromScreenLocation(northeastP)

    val southwestP = projection.toScreenLocation(bounds.southwest)
    southwestP.x = (centerP.x + (southwestP.x - centerP.x) * scaleFactor).toInt()
    southwestP.y = (centerP.y + (southwestP.y - centerP.y) * scaleFactor).toInt()

    val newSouthwest = projection.fromScreenLocation(southwestP)

    return LatLngBounds(newSouthwest, newNortheast)
}

fun interpolateInt(
    fromValue: Int,
    toValue: Int,
    fromDistance: Float,
    toDistance: Float,
    distance: Float
): Int {
    // Distances outside the range are clamped to the end values.
    if (distance < fromDistance) return fromValue
    if (distance > toDistance) return toValue
    // For example, values 0 to 100 over distances 10 to 20 at distance 15 give 0.5 × 100 = 50.
    val coeff = (distance - fromDistance) / (toDistance - fromDistance) * (toValue - fromValue)
    // The result is truncated by toInt and then kept within the two end values, whichever of them
    // is larger.
    return (fromValue + coeff).toInt().let {
        when {
            it > maxOf(fromValue, toValue) -> maxOf(fromValue, toValue)
            it < minOf(fromValue, toValue) -> minOf(fromValue, toValue)
            else -> it
        }
    }
}
