/*
 * Builds the map's Mapbox style: empty GeoJSON sources, data-driven layers that read feature
 * properties, a city icon image and the location puck. Marker and charging-station features are
 * drawn by paired layers that split the zoom range. A default layer scales icons between zoom 10
 * and the detail zoom, and a detail layer draws them at a fixed 2.25 from there on. City symbols
 * show only at zoom 10 or below, so they give way to markers as the user zooms in.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import android.graphics.BitmapFactory
import androidx.appcompat.content.res.AppCompatResources
import app.cyvovel.android.R
import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.upcase
import com.mapbox.maps.extension.style.image.ImageExtensionImpl
import com.mapbox.maps.extension.style.image.image
import com.mapbox.maps.extension.style.layers.generated.fillLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextTransform
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.plugin.LocationPuck2D

/**
 * Exponential interpolation with base 1.0 is linear. Size is clamped to 1.0 below zoom 13 and to
 * 2.25 at the detail zoom, and midway between those zooms it is 1.625. Ending at 2.25 matches the
 * detail layers' fixed size, so icons do not jump at the handoff.
 */
internal val defaultIconSizeInterpolator = interpolate {
    exponential { literal(1.0) }
    zoom()
    stop {
        literal(13.0)
        literal(1.0)
    }
    stop {
        literal(ZoomLevel.markerDetailZoomLevel)
        literal(2.25)
    }
}

val defaultMarkerLayer = symbolLayer(
    layerId = "DEFAULT_MARKER_ICON_LAYER",
    sourceId = "DEFAULT_MARKER_SOURCE_ID"
) {
    iconAnchor(IconAnchor.CENTER)
    iconImage(get("marker-icon"))
    iconSize(defaultIconSizeInterpolator)
    iconAllowOverlap(true)
    // The boolean expression yields the "selected" property when it is a boolean and false
    // otherwise, so only features with selected true pass, and only at zooms strictly between 10
    // and the detail zoom.
    filter(all {
        gt {
            zoom()
            literal(value = 10.0)
        }
        lt {
            zoom()
            literal(value = ZoomLevel.markerDetailZoomLevel)
        }
        boolean {
            get("selected")
            literal(value = false)
        }
        literal(value = true)
    })
}

val defaultChargingPointLayer = symbolLayer(
    layerId = "DEFAULT_CHARGING_STATION_ICON_LAYER",
    sourceId = "DEFAULT_CHARGING_STATION_SOURCE_ID"
) {
    iconAnchor(IconAnchor.CENTER)
    iconImage(get("default-icon"))
    iconSize(defaultIconSizeInterpolator)
    iconAllowOverlap(true)
    // Uses the same zoom window and "selected" test as the marker layer, so both icon kinds appear
    // and disappear together.
    filter(all {
        gt {
            zoom()
            literal(value = 10.0)
        }
        lt {
            zoom()
            literal(value = ZoomLevel.markerDetailZoomLevel)
        }
        boolean {
            get("selected")
            literal(value = false)
        }
    })
}

/**
 * Passes features only while zoom is below 20.
 */
val defaultFilter = all {
    lt {
        zoom()
        literal(value = 20.0)
    }
}

/**
 * The fill and its stroke share one source, and each takes its colour per feature from the
 * "fill_color" and "line_color" properties.
 */
val defaultGeofenceLayer = fillLayer(
    layerId = "DEFAULT_GEOFENCE_LAYER",
    sourceId = "DEFAULT_GEOFENCE_SOURCE_ID"
) {
    fillColor(get("fill_color"))
    fillOpacity(0.18)
}

val defaultGeofenceStrokeLayer = lineLayer(
    layerId = "DEFAULT_GEOFENCE_STROKE_LAYER",
    sourceId = "DEFAULT_GEOFENCE_SOURCE_ID"
) {
    lineColor(get("line_color"))
    lineWidth(1.5)
}

val defaultRouteLayer = lineLayer(
    layerId = "DEFAULT_ROUTE_LAYER",
    sourceId = "DEFAULT_ROUTE_SOURCE_ID"
) {
    lineCap(LineCap.ROUND)
    lineJoin(LineJoin.ROUND)
    lineOpacity(0.8)
    lineWidth(8.0)
    lineColor("#435dff")
}

/**
 * Unlike the default route's fixed colour, each trip route feature supplies its own "line_color".
 */
val tripRouteLayer = lineLayer(
    layerId = "TRIP_ROUTE_LAYER",
    sourceId = "TRIP_ROUTE_SOURCE_ID"
) {
    lineCap(LineCap.ROUND)
    lineJoin(LineJoin.ROUND)
    lineOpacity(0.8)
    lineWidth(6.5)
    lineColor(get("line_color"))
}

val defaultCityLayer = symbolLayer(
    layerId = "DEFAULT_CITY_ICON_LAYER",
    sourceId = "DEFAULT_CITY_SOURCE_ID"
) {
    iconImage(get("city-icon"))
    // Scales from 0.5 at zoom 5 up to 1 at the city zoom level, clamped outside that range.
    iconSize(interpolate {
        exponential {
            literal(1.0)
        }
        zoom()
        stop {
            literal(5.0)
            literal(0.5)
        }
        stop {
            literal(ZoomLevel.cityMapZoomLevel)
            literal(1L)
        }
    })
    iconAllowOverlap(true)
    textAnchor(TextAnchor.TOP)
    textColor("#FFFFFF")
    // The label is converted to a string before upcasing, so non-string labels still render.
    textField(upcase {
        toString {
            get("label")
        }
    })
    textFont(listOf("Arial Unicode MS Bold"))
    textHaloColor("#000000")
    textHaloWidth(2.0)
    textSize(10.0)
    textTransform(TextTransform.UPPERCASE)
    // Cities are only shown when zoomed out
    filter(all {
        // The limit of 10 and the default layers' strict "greater than 10" leave no zoom where
        // cities and markers overlap.
        lte {
            zoom()
            literal(10.0)
        }
    })
}

/**
 * Takes over from the default marker layer at the detail zoom, reading the same source and icon
 * property.
 */
val detailMarkerLayer = symbolLayer(
    layerId = "DETAIL_MARKER_ICON_LAYER",
    sourceId = "DEFAULT_MARKER_SOURCE_ID"
) {
    iconAnchor(IconAnchor.CENTER)
    iconImage(get("marker-icon"))
    iconSize(2.25)
    iconAllowOverlap(true)
    filter(all {
        gte {
            zoom()
            literal(value = ZoomLevel.markerDetailZoomLevel)
        }
    })
}

val detailChargingPointLayer = symbolLayer(
    layerId = "DETAIL_CHARGING_POINT_ICON_LAYER",
    sourceId = "DEFAULT_CHARGING_STATION_SOURCE_ID"
) {
    iconAnchor(IconAnchor.CENTER)
    iconImage(get("default-icon"))
    iconSize(2.25)
    iconAllowOverlap(true)
    filter(all {
        gte {
            zoom()
            literal(value = ZoomLevel.markerDetailZoomLevel)
        }
    })
}

/**
 * Sources are declared before the layers that read them. The geofence fill is added unpositioned
 * first because every other layer is placed relative to its id, and its stroke sits below it.
 */
fun checkMapStyle(context: Context) = style(styleUri = "mapbox://styles/example-user/example-style-id") {
    +geoJsonSource("DEFAULT_MARKER_SOURCE_ID")
    +geoJsonSource("DEFAULT_CITY_SOURCE_ID")
    +geoJsonSource("DEFAULT_GEOFENCE_SOURCE_ID")
    +geoJsonSource("DEFAULT_ROUTE_SOURCE_ID")
    +geoJsonSource("TRIP_ROUTE_SOURCE_ID")
    +geoJsonSource("DEFAULT_CHARGING_STATION_SOURCE_ID")

    +defaultGeofenceLayer

    +layerAtPosition(
        layer = defaultGeofenceStrokeLayer,
        below = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = defaultMarkerLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = detailMarkerLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = defaultRouteLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = tripRouteLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = defaultChargingPointLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +layerAtPosition(
        layer = detailChargingPointLayer,
        above = "DEFAULT_GEOFENCE_LAYER"
    )

    +defaultCityIcon(context = context)
    +defaultCityLayer
}

/**
 * Registers a bitmap decoded from a drawable resource under the id "DEFAULT_CITY_ICON_ID".
 */
internal fun defaultCityIcon(context: Context): ImageExtensionImpl {
    return image(
        imageId = "DEFAULT_CITY_ICON_ID"
    ) {
        val bitmap =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_marker_selected)

        bitmap(bitmap = bitmap)
    }
}

/**
 * Loads three drawables through AppCompatResources so vector resources can be used.
 */
fun locationPuck(context: Context): LocationPuck2D {
    val locationPuck = AppCompatResources.getDrawable(context, R.drawable.ic_marker_location)
    val directionIcon = AppCompatResources.getDrawable(context, R.drawable.ic_direction)
    val shadowPuck = AppCompatResources.getDrawable(context, R.drawable.ic_marker_location_shadow)

    // The scale expression is passed as JSON text. It interpolates linearly from 0.7 at zoom 13
    // through 0.75 at zoom 15 to 1.0 at zoom 19, so zoom 17 gives 0.875, and it is clamped outside
    // that range.
    return LocationPuck2D(
        topImage = directionIcon,
        bearingImage = locationPuck,
        shadowImage = shadowPuck,
        scaleExpression = interpolate {
            linear()
            zoom()

            stop {
                literal(13.0)
                literal(0.7)
            }

            stop {
                literal(15.0)
                literal(0.75)
            }

            stop {
                literal(19.0)
                literal(1.0)
            }
        }.toJson()
    )
}
