// Stand-in for the Mapbox Search place autocomplete: the search service is not reachable here, so it searches the places of the stand-in place directory.
package com.mapbox.search.autocomplete

import app.cyvovel.stubs.places.StandInPlaces
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point

/** One suggested place: a() is its name, b() its formatted address (if known), c() its id; coordinate its position. */
class PlaceAutocompleteSuggestion(
    private val name: String,
    private val formattedAddress: String?,
    private val id: String,
    val coordinate: Point,
) {
    fun a(): String = name
    fun b(): String? = formattedAddress
    fun c(): String = id
}

class PlaceAutocomplete private constructor(val accessToken: String) {

    suspend fun suggestions(
        query: String,
        proximity: Point? = null,
    ): Expected<Exception, List<PlaceAutocompleteSuggestion>> = Expected.value(
        StandInPlaces.search(query, proximity?.latitude(), proximity?.longitude()).map {
            PlaceAutocompleteSuggestion(it.name, it.address, it.id, Point.fromLngLat(it.longitude, it.latitude))
        }
    )

    companion object {
        fun create(accessToken: String): PlaceAutocomplete = PlaceAutocomplete(accessToken)
    }
}
