/*
 * Feeds a subclass the user's position in two ways. startLocationUpdates first asks the
 * GetCurrentUserLocation use case for a stored fix and passes it to onLastKnownLocation. It then
 * registers one high-accuracy callback with the fused location client, and live fixes from that
 * callback go to onUserLocationUpdate. The updatesRequested flag is shared by start and onCleared:
 * it stops repeated starts from registering again, and it tells onCleared whether there is a
 * registration to remove.
 */
package app.cyvovel.android.presentation.common.lifecycle

import android.os.Looper
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.usecases.GetCurrentUserLocation
import app.cyvovel.android.presentation.common.base.BaseViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority

/**
 * A view model that follows the user's location: once started it reports the last known fix, then
 * every live fix, until it is cleared.
 */
abstract class LocationUpdateViewModel internal constructor(
    private val getCurrentUserLocation: GetCurrentUserLocation,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
) : BaseViewModel() {

    /**
     * Asks for high-accuracy fixes at a 3000 ms update interval. It is built once and reused by
     * every registration.
     */
    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL).build()

    /**
     * A single callback instance, so that removeLocationUpdates in onCleared unregisters the same
     * object that was registered.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the result's lastLocation is passed on, and a result without one is dropped.
            result.lastLocation?.let {
                onUserLocationUpdate(GpsLocation(it.latitude, it.longitude, it.accuracy, elapsedRealtimeNanos = it.elapsedRealtimeNanos))
            }
        }
    }

    /**
     * Set only after a registration succeeds. A SecurityException leaves it false, so the next
     * start tries again.
     */
    private var updatesRequested = false

    fun startLocationUpdates() {
        // The stored fix is fetched on every call, even when live updates are already running. A
        // failure or a null location is ignored.
        getCurrentUserLocation(UseCase.None()) { result ->
            result.fold({}, { location -> location?.let(::onLastKnownLocation) })
        }
        if (updatesRequested) return
        try {
            // Callbacks run on the main looper, so onUserLocationUpdate is called on the main
            // thread.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            updatesRequested = true
        } catch (noPermission: SecurityException) {
            // Without the location permission there are no live fixes; a later start asks again.
        }
    }

    override fun onCleared() {
        // Unregisters only if a registration was made.
        if (updatesRequested) fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        super.onCleared()
    }

    abstract fun onLastKnownLocation(userLocation: GpsLocation)

    abstract fun onUserLocationUpdate(userLocation: GpsLocation)

    private companion object {
        const val UPDATE_INTERVAL = 3000L
    }
}
