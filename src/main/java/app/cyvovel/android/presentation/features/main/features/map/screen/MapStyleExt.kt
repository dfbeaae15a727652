/*
 * Extension helpers for the map screen that turn UI state and domain models into display text and
 * Mapbox GeoJSON features. Both distance functions return "-" when the device location or the
 * selected marker lacks a coordinate. Otherwise they measure the curved distance with
 * Location.distanceBetween and append a localized unit label. The vehicle variant reads a remote
 * config flag to show either metres/kilometres or walking minutes.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.location.Location

import app.cyvovel.android.R
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoProperty
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point

internal fun MapUiState.formatDistanceToChargingPoint(): String {
    val userLat = deviceLocation?.lat ?: return "-"
    val userLong = deviceLocation?.lon ?: return "-"
    val chargingPointLat = selectedMarkerChargingPoint?.lat ?: return "-"
    val chargingPointLong = selectedMarkerChargingPoint?.long ?: return "-"
    // distanceBetween writes the distance into index 0; a size-3 array also leaves room for the
    // initial and final bearings.
    val results = FloatArray(3) { 0F }
    Location.distanceBetween( // use device functionality to get curvar distance
        userLat,
        userLong,
        chargingPointLat,
        chargingPointLong,
        results
    )
    var distance = results.firstOrNull() ?: return "-"
    val metters: String
    // Example: 2500 m becomes 2.5, which "%.0f" rounds to "3" with the kilometre label; 900 m
    // stays "900" with the distance label.
    if (distance > 1000) { // range in km
        distance /= 1000F
        metters = localizedStringById(R.string.vehicle_detail_range_value_label)
    } else {
        metters = localizedStringById(R.string.vehicle_detail_distance_value_label)
    }
    val formattedDistance = "%.0f".format(distance).replace(".", ",")
    return "$formattedDistance $metters"
}

internal fun MapUiState.formatDistanceToVehicle(): String {
    val userLat = deviceLocation?.lat ?: return "-"
    val userLong = deviceLocation?.lon ?: return "-"
    val vehicleLat = selectedMarkerVehicle?.lat ?: return "-"
    val vehicleLong = selectedMarkerVehicle?.long ?: return "-"
    val results = FloatArray(3) { 0F }
    Location.distanceBetween( // use device functionality to get curvar distance
        userLat,
        userLong,
        vehicleLat,
        vehicleLong,
        results
    )
    var distance = results.firstOrNull() ?: return "-"
    var metters: String
    // When the flag is false, which is also Firebase's default for an unset key, the distance is
    // shown as walking time instead.
    val showDistanceInMeters = Firebase.remoteConfig.getBoolean("scooterDistanceInMeters")
    var prefix = ""
    if (showDistanceInMeters) {
        if (distance > 1000) { // range in km
            distance /= 1000F
            metters = localizedStringById(R.string.vehicle_detail_range_value_label)
        } else {
            metters = localizedStringById(R.string.vehicle_detail_distance_value_label)
        }
    } else {
        // Example: 400 m gives 5 minutes. 50 m gives 0.625, which is raised to 1 with a "<"
        // prefix, so the result reads "<1".
        distance = distance / 80 // Speed average value, 80 meters in minute
        if (distance < 1) {
            distance = 1f
            prefix = "<"
        }
        metters = localizedStringById(R.string.vehicle_detail_distance_duration_value_label)
    }
    return "%s%.0f %s".format(prefix, distance, metters)
}

internal fun Feature.toGeoProperty(): GeoProperty {
    // Converts by serializing the feature's properties to JSON and parsing that into GeoProperty,
    // so property keys must match GeoProperty's JSON field names.
    return Gson().toJson(properties()).let {
        Gson().fromJson(it, GeoProperty::class.java)
    }
}

internal fun City.cityToFeature(zIndex: Int): Feature {
    // A missing center places the city at longitude 0, latitude 0.
    val pointFeature = Feature.fromGeometry(Point.fromLngLat(center?.lon ?: 0.0, center?.lat ?: 0.0))
    pointFeature.addStringProperty("feature-type", "CITY")
    pointFeature.addStringProperty("id", this.id)
    pointFeature.addStringProperty("label", (label ?: "").uppercase())
    pointFeature.addNumberProperty("z-index", zIndex)
    return pointFeature
}

internal fun Directions.directionsToFeature(): Feature {
    // fromLngLat takes longitude first. Null coordinates give an empty line.
    val points = coordinates?.map { Point.fromLngLat(it.longitude, it.latitude) } ?: listOf()
    return Feature.fromGeometry(LineString.fromLngLats(points))
}
