/*
 * Contract for fetching address suggestions for a text query, biased toward a location.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import com.mapbox.geojson.Point

interface AddressAutocomplete {
    suspend fun getSuggestions(userQuery: String, lastKnownLocation: Point): List<AutocompleteResult>
}
