/*
 * Computes a square search area around a GPS location using spherical offsets from the Maps
 * utility library.
 */
package app.cyvovel.android.domain.features.location.usecases

import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.location.models.LocationBounds

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlin.math.sqrt

/**
 * Builds a square of bounds around the location, with corners offset diagonally by the given radius.
 */
internal fun GpsLocation.boundsAroundLocation(radiusInMeters: Double): LocationBounds? {
    // Local copies let the null checks below smart-cast the coordinates to non-null.
    val lat = lat
    val lon = lon
    if (lat != null && lon != null) {
        // Each corner lies on the diagonal, so the radius times sqrt(2) places it one radius away
        // on each axis: 1000 m gives about 1414 m, roughly 1000 m north and 1000 m east.
        val latLngOffset = radiusInMeters * sqrt(2.0)
        val latLngSouthwest =
            SphericalUtil.computeOffset(LatLng(lat, lon), latLngOffset, 225.0)
        val latLngNortheast =
            SphericalUtil.computeOffset(LatLng(lat, lon), latLngOffset, 45.0)
        // The northeast corner is passed first and the southwest corner second.
        return LocationBounds(
            Location(
                lat = latLngNortheast.latitude,
                lon = latLngNortheast.longitude
            ),
            Location(
                lat = latLngSouthwest.latitude,
                lon = latLngSouthwest.longitude
            )
        )
    }
    // If either coordinate is missing, there are no bounds.
    return null
}
