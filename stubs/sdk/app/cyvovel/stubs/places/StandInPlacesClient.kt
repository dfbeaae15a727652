// Stand-in for the Places service behind the app's PlacesClient, whose servers are not reachable here: predictions and places come from the stand-in place directory.
package app.cyvovel.stubs.places

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.lang.reflect.Proxy

object StandInPlacesClient {

    /** A client that answers the two calls the app makes, autocomplete predictions and place details. */
    fun create(): PlacesClient = Proxy.newProxyInstance(
        PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "findAutocompletePredictions" -> predictions(args[0] as FindAutocompletePredictionsRequest)
            "fetchPlace" -> place(args[0] as FetchPlaceRequest)
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "stand-in places client"
            else -> Tasks.forException<Any>(UnsupportedOperationException(method.name))
        }
    } as PlacesClient

    private fun predictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        // Only a rectangular restriction narrows the search. Bias, origin, countries and type
        // filters in the request are ignored, and no distances are set on the predictions.
        val box = request.locationRestriction as? RectangularBounds
        val found = StandInPlaces.search(
            request.query.orEmpty(),
            southWest = box?.southwest?.let { it.latitude to it.longitude },
            northEast = box?.northeast?.let { it.latitude to it.longitude },
        )
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(found.map {
            AutocompletePrediction.builder(it.id)
                .setPrimaryText(it.name)
                .setSecondaryText(it.address)
                .setFullText("${it.name}, ${it.address}")
                .build()
        }))
    }

    private fun place(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val place = StandInPlaces.byId(request.placeId)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND: ${request.placeId}")))
        // Sets these four fields whatever fields the request asks for, whereas the Places service
        // returns only the requested ones.
        return Tasks.forResult(FetchPlaceResponse.newInstance(
            Place.builder()
                .setId(place.id)
                .setDisplayName(place.name)
                .setFormattedAddress(place.address)
                .setLocation(LatLng(place.latitude, place.longitude))
                .build()
        ))
    }
}
