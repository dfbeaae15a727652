/*
 * Serves location data from four sources: a directions API reached through the shared request
 * helper with a one-entry memory cache, the fused location provider for both a live feed and a
 * one-off last fix, the platform geocoder for reverse lookup, and the Places client for
 * autocomplete and place details. Live fixes pass from the callback into a replay-one shared flow.
 * Collectors of get only receive values after startLocationUpdates has registered the callback,
 * and stop receiving new ones once stopLocationUpdates removes it. Callback and Task APIs are
 * turned into suspend calls with suspendCoroutine or awaitTask.
 */
package app.cyvovel.android.data.features.location

import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.common.ext.awaitTask
import app.cyvovel.android.data.features.location.datasource.LocationApi
import app.cyvovel.android.data.features.location.datasource.entities.DirectionsEntity
import app.cyvovel.android.data.features.location.mapper.toDirections
import app.cyvovel.android.data.features.location.mapper.toGpsLocation
import app.cyvovel.android.data.features.location.mapper.toPlace
import app.cyvovel.android.data.features.location.mapper.toPlaceDescription
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.presentation.common.analytics.Tracking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Permission lint is silenced for the whole class, but only getCurrentLocation catches
 * SecurityException, mapping it to Failure.RuntimePermissionError.
 */
@SuppressLint("MissingPermission")
class LocationRepositoryImpl(
    private val api: LocationApi,
    private val networkHandler: NetworkHandler,
    private val geocoder: Geocoder,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val tracking: Tracking,
    private val placesClient: PlacesClient
) : LocationRepository {

    /**
     * With replay 1, one extra buffer slot and DROP_OLDEST, tryEmit never has to wait, and a new
     * collector gets the latest fix at once. A slow collector skips older fixes instead of
     * blocking the callback.
     */
    private val locationFlow = MutableSharedFlow<GpsLocation>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Asks for a high-accuracy fix about every 3000 ms, but accepts fixes as close together as 100
     * ms.
     */
    private val locationRequest = LocationRequest.create()
        .setInterval(3000L)
        .setFastestInterval(100L)
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A null lastLocation is still emitted, as a GpsLocation whose lat and lon are both
            // null.
            locationFlow.tryEmit(
                GpsLocation(
                    lat = locationResult.lastLocation?.latitude,
                    lon = locationResult.lastLocation?.longitude,
                )
            )
        }
    }

    /*
      Directions
    */
    private var cache = MemoryCacheItem<Pair<String?, Directions>>()

    override suspend fun getWalkingRoute(
        originLat: Double,
        originLon: Double,
        destLat: Double,
        destLon: Double,
        requestKey: String?,
    ): Directions {

        // The cache holds one route tagged with its requestKey. A fresh entry is reused only when
        // the keys match, so two null keys also match. A different key falls through to the
        // network.
        cache.getIfFresh()?.let {
            if (it.first == requestKey) {
                return it.second
            }
        }

        // The cached route is replaced only inside the success mapper, so the previous entry
        // survives a call that does not reach it.
        return request(
            networkHandler,
            {
                // Each point is sent as a two-item list in the order latitude, longitude.
                api.getDirectionsAsync(
                    DirectionsEntity(
                        startLocation = listOf(originLat, originLon),
                        endLocation = listOf(destLat, destLon)
                    )
                )
            },
            {
                it.toDirections().also { res ->
                    cache.setValue(Pair(requestKey, res))
                }
            },
            DirectionsEntity()
        )
    }

    /**
     * Only the directions cache is dropped; the last fix replayed by the location flow is kept.
     */
    override suspend fun clear() {
        // Clear Directions.
        cache.clear()
    }

    /*
      Location Details
    */
    override fun get(): Flow<GpsLocation> = locationFlow.asSharedFlow()

    override fun startLocationUpdates() {
        // Location results are delivered to the callback on the main thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    override fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * suspendCoroutine allows one resume. Each path below resumes once: with a value, with
     * LocationFetchError, or with a permission failure.
     */
    override suspend fun getCurrentLocation(): GpsLocation = suspendCoroutine { continuation ->
        try {
            fusedLocationClient
                .lastLocation
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // A successful task with no last known fix yields an empty GpsLocation
                        // rather than an error, and that empty value is also passed to tracking.
                        val res = it.result?.toGpsLocation() ?: GpsLocation()
                        tracking.setLocation(res.lat, res.lon)
                        continuation.resume(res)
                    } else
                        continuation.resumeWithException(DataModuleException(LocationFetchError))
            }
        } catch (e: SecurityException) {
            // Catches a SecurityException thrown synchronously while requesting the last location.
            continuation.resumeWithException(DataModuleException(Failure.RuntimePermissionError))
        }
    }

    /*
     Address
    */
    suspend fun getAddress(lat: Double, lon: Double): Address? {
        // Asks for up to 3 candidate addresses for the point and suspends until the listener
        // answers.
        val locations: List<Address> = suspendCoroutine { cont ->
            geocoder.getFromLocation(
                lat,
                lon,
                3,
                object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: List<Address>) = cont.resume(addresses)

                    // A failed lookup (no network, no geocoder service) ends the call with an error.
                    override fun onError(errorMessage: String?) =
                        cont.resumeWithException(DataModuleException(LocationFetchError))
                }
            )
        }

        // Prefers the first candidate that has a street name. For example, if the first result has
        // no thoroughfare and the second has one, the second is returned.
        locations.forEach {
            if (it.thoroughfare != null)
                return it
        }

        // Falls back to the first candidate, or null when the geocoder returned none.
        return locations.firstOrNull()
    }

    /*
     Places
    */
    override suspend fun getPlaces(
        description: String,
        token: AutocompleteSessionToken,
        bounds: LocationBounds?
    ): List<PlaceDescription> {
        val builder = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(description)

        // A missing corner coordinate becomes 0.0. For example, a null southwest places that
        // corner at latitude 0, longitude 0.
        if (bounds != null) {
            builder.setLocationRestriction(
                RectangularBounds.newInstance(
                    LatLng(
                        bounds.southwest?.lat ?: 0.0,
                        bounds.southwest?.lon ?: 0.0
                    ),
                    LatLng(
                        bounds.northeast?.lat ?: 0.0,
                        bounds.northeast?.lon ?: 0.0
                    )
                )
            )
        }

        // Suspends until the autocomplete task finishes, then maps each prediction in the order
        // given.
        val response = placesClient.findAutocompletePredictions(builder.build()).awaitTask()
        return response.autocompletePredictions.map { it.toPlaceDescription() }
    }

    override suspend fun getPlace(placeId: String): app.cyvovel.android.domain.features.location.models.Place {
        // Only these fields are requested, so toPlace has only these values to work with.
        val placeFields = listOf(
            Place.Field.FORMATTED_ADDRESS,
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.ID,
            Place.Field.LOCATION,
            Place.Field.DISPLAY_NAME
        )

        val request = FetchPlaceRequest.newInstance(placeId, placeFields)
        return placesClient.fetchPlace(request).awaitTask().place.toPlace()
    }

}
