/*
 * Wraps the Mapbox PlaceAutocomplete client, built from the token on first use, to fetch
 * suggestions near a point and convert them to AutocompleteResult values, keeping the raw list of
 * the latest search.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import com.mapbox.geojson.Point
import com.mapbox.search.autocomplete.PlaceAutocomplete
import com.mapbox.search.autocomplete.PlaceAutocompleteSuggestion

class AddressAutocompleteImpl(
    val token: String,
) : AddressAutocomplete {

    private val placeAutocomplete by lazy { PlaceAutocomplete.create(token) }

    // Raw suggestions returned by the last search
    private var suggestions: List<PlaceAutocompleteSuggestion> = emptyList()

    override suspend fun getSuggestions(userQuery: String, lastKnownLocation: Point): List<AutocompleteResult> {
        val response = placeAutocomplete.suggestions(query = userQuery, proximity = lastKnownLocation)

        // Overwritten on each call; a missing value stores an empty list.
        suggestions = response.value.orEmpty()

        return response.value
            ?.filter { suggestion ->
                suggestion.b() != null
            }?.map { suggestion ->
                AutocompleteResult(
                    placeId = suggestion.c(),
                    address = suggestion.b() ?: "",
                    mainText = suggestion.a(),
                    point = suggestion.coordinate,
                )
            }.orEmpty()
    }
}
