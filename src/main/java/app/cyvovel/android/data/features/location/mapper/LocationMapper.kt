/*
 * Converts Android location fixes, directions entities, Places SDK places and autocomplete
 * predictions into domain models. Every mapper is a stateless extension function, so callers may
 * use them in any order.
 */
package app.cyvovel.android.data.features.location.mapper

import android.location.Location

import app.cyvovel.android.data.features.location.datasource.entities.DirectionsEntity
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.Place
import app.cyvovel.android.domain.features.location.models.PlaceDescription

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.maps.android.PolyUtil

/**
 * A null geometry decodes as an empty string, so it yields an empty coordinate list.
 */
fun DirectionsEntity.toDirections(): Directions =
    Directions(coordinates = PolyUtil.decode(geometry ?: ""), distance = distance)

/**
 * Copies position, accuracy and the elapsed-realtime timestamp; fields such as altitude, speed and
 * bearing are dropped.
 */
fun Location.toGpsLocation(): GpsLocation {
    return GpsLocation(
        lat = this.latitude,
        lon = this.longitude,
        accuracy = this.accuracy,
        elapsedRealtimeNanos = this.elapsedRealtimeNanos,
    )
}

/**
 * The domain Location is fully qualified because android.location.Location is imported; its
 * coordinates are null when the SDK place has none.
 */
fun com.google.android.libraries.places.api.model.Place.toPlace() =
    Place(
        id = id,
        address = formattedAddress,
        name = displayName,
        location = app.cyvovel.android.domain.features.location.models.Location(location?.latitude, location?.longitude),
    )

/**
 * Passing null to the text getters asks for plain text with no highlight style spans.
 */
fun AutocompletePrediction.toPlaceDescription() =
    PlaceDescription(
        id = placeId,
        fullText = getFullText(null).toString(),
        primaryText = getPrimaryText(null).toString(),
        secondaryText = getSecondaryText(null).toString(),
    )
