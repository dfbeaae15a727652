/*
 * Drives a map screen that switches between city markers and vehicle markers depending on camera
 * zoom, posting everything the view needs through single-shot live events. Camera moves are
 * debounced on a main-thread handler. provideCameraPosition then compares the old and new zoom
 * against level 12 to either reset to cities or pick the closest city and start vehicle polling.
 * Polling is a Runnable that reposts itself every 15 seconds until cancelled; each result rebuilds
 * markers, re-adds trip and reservation vehicles and may complete a pending deeplink. The
 * vehicleMode flag and the stored markers list are shared by the city and vehicle callbacks, so
 * late results do not overwrite the other mode's markers.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.os.Handler
import android.os.Looper

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.MarkerData
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.ServiceArea
import app.cyvovel.android.domain.features.city.usecases.GetCities
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.location.usecases.GetCurrentUserLocation
import app.cyvovel.android.domain.features.location.usecases.GetWalkingRoute
import app.cyvovel.android.domain.features.trips.usecases.ReservationWithVehicle
import app.cyvovel.android.domain.features.trips.usecases.TripWithVehicle
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetServiceAreas
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehiclesForBounds
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailFragment
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailFragment.VehicleDeeplink

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import w9.c_2

class MapViewModel(
    private val getServiceAreas: GetServiceAreas,
    private val getVehicles: GetVehiclesForBounds,
    private val getVehicleDetail: GetVehicle,
    private val getCities: GetCities,
    private val userLocation: GetCurrentUserLocation,
    private val getWalkingRoute: GetWalkingRoute,
    private val tracking: Tracking,
    private val getUser: GetUser
): BaseViewModel() {
    /**
     * Reported through handleFailure when a deeplink cannot be resolved: a missing short code, a
     * failed vehicle lookup, a failed city vehicle load, or a vehicle absent from its city's list.
     */
    object VehicleDeeplinkFailure: Failure.FeatureFailure()

    val serviceAreaEvent = SingleLiveEvent<ServiceArea>()
    /**
     * Carries the full marker list; publishMarkers also keeps the same list in markers so later
     * additions build on it.
     */
    val markersEvent = SingleLiveEvent<List<DataMarker<MarkerData>>>()
    val userLocationEvent = SingleLiveEvent<GpsLocation>()
    /**
     * The first element is the endPointId passed to requestWalkingRoute, letting the observer tell
     * which destination the route belongs to.
     */
    val directionsEvent = SingleLiveEvent<Pair<String?, Directions>>()
    val reservationEvent = SingleLiveEvent<ReservationWithVehicle?>()
    val tripEvent = SingleLiveEvent<TripWithVehicle?>()
    val deeplinkEvent = SingleLiveEvent<VehicleDetailFragment.VehicleDeeplink>()
    /**
     * Tells the view which marker groups to clear: vehicle mode clears cities, and city mode
     * clears vehicles.
     */
    val markerRemovalEvent = SingleLiveEvent<MarkerRemoval>()
    val cityEvent = SingleLiveEvent<City?>()
    val gpsLocationEvent = SingleLiveEvent<GpsLocation>()

    /**
     * While false, requestUserLocation stops posting userLocationEvent. The deeplink flow turns it
     * off, and publishDeeplink or any deeplink failure turns it back on.
     */
    var autoFollow = true
    /**
     * Bounds passed to the vehicle query. It is updated on each provideCameraPosition call,
     * whereas projectionBounds follows every raw camera move.
     */
    var vehicleBounds: LocationBounds? = null
        private set

    private var loadingVehicles = false

    private val pollingInterval = 15_000L

    /**
     * All handler callbacks, including the debounce and polling, run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Pending polling Runnable; null means no polling, which also stops refreshVehicles from
     * rescheduling.
     */
    private var periodicUpdate: Runnable? = null
    /**
     * Position from the previous settled call; provideCameraPosition compares its zoom with the
     * new one, and refreshVehicles uses it to skip fetching when zoomed out.
     */
    private var lastCameraPosition: CameraPosition? = null

    private var vehicles: ArrayList<Vehicle>? = null
    private var reservation: ReservationWithVehicle? = null
    private var trip: TripWithVehicle? = null
    private var currentCity: City? = null
    /**
     * Set once the deeplinked vehicle is found in its city, and cleared after a later
     * refreshVehicles result contains that vehicle and the deeplink is published.
     */
    private var vehicleDeeplink: VehicleDeeplink? = null

    /**
     * True after vehicle updates start and false after city loading starts; each async result
     * checks it so only the current mode's markers are published.
     */
    private var vehicleMode = false

    private var markers: List<DataMarker<MarkerData>>? = null

    private val cameraDebounceDelay: Long = 200
    /**
     * Example: moves at 0, 100 and 250 ms each cancel and repost this task, so it runs once at 450
     * ms with the bounds and position from the last move.
     */
    private val cameraDebounceTask = Runnable {
        onCameraSettled()
    }

    var projectionBounds: LocationBounds? = null
        private set
    var cameraPosition: CameraPosition? = null
        private set

    private var user: User? = null

    init {
        // All four flags are false. A failure is ignored, leaving user null, so no vehicle marker
        // is marked selected.
        getUser(GetUser.Params(false, false, false, false)) { either ->
            either.fold({ }) {
                setUser(it)
            }
        }
    }

    fun cancelPeriodicUpdate() {
        // Removing and nulling the runnable ends polling, because refreshVehicles only reposts
        // when periodicUpdate is non-null.
        periodicUpdate?.let {
            mainHandler.removeCallbacks(it)
        }
        periodicUpdate = null
    }

    fun onCameraMoved(position: CameraPosition?, projectionBounds: LocationBounds) {
        this.projectionBounds = projectionBounds
        this.cameraPosition = position

        mainHandler.removeCallbacks(cameraDebounceTask)
        mainHandler.postDelayed(cameraDebounceTask, cameraDebounceDelay)
    }

    private fun onCameraSettled() {
        System.currentTimeMillis()

        // Does nothing if no camera move has been reported yet.
        projectionBounds?.let {
            provideCameraPosition(cameraPosition, it)
        }
    }

    /**
     * Called directly or from the debounce. vehicleBounds is updated before any request, so
     * vehicle queries started here use these bounds.
     */
    fun provideCameraPosition(position: CameraPosition?, projectionBounds: LocationBounds) {
        vehicleBounds = projectionBounds

        // compareTo yields -1, 0 or 1 relative to zoom 12, or null when there is no position.
        val lastZoom = lastCameraPosition?.zoom?.compareTo(VEHICLE_ZOOM_VISIBILITY_LEVEL)
        val newZoom = position?.zoom?.compareTo(VEHICLE_ZOOM_VISIBILITY_LEVEL)

        // Example: a previous zoom of 13 (1) and a new zoom of 10 (-1) cross below 12, so the map
        // resets to cities; a zoom of exactly 12 (0) counts as vehicle level. When both the old
        // and new zoom are below 12, neither branch runs and the city markers stay.
        if ((lastZoom == null || lastZoom == 1 || lastZoom == 0) && newZoom == -1) {
            // Reset map
            requestAvailableCities()
            setCity(null)
            serviceAreaEvent.postValue(ServiceArea())
        } else if ((newZoom == 1 || newZoom == 0)) {
            // A null target yields an empty list, so the city is kept and vehicle polling still
            // restarts.
            calculateDistanceToCity(position?.target) { citiesByDistance ->
                val closestCity = citiesByDistance.minByOrNull { it.second }?.first

                // The city and service area change only when the closest city differs by uuid, so
                // panning inside one city does not refetch the service area.
                if (closestCity != null && closestCity.uuid() != currentCity?.uuid()) {
                    setCity(closestCity)
                    requestServiceArea()
                }

                requestAvailableVehicleUpdates(fetchServiceAreaHotspots = true)
            }
        }
        // Stored after the branches so the next call compares against this position.
        this.lastCameraPosition = position
    }

    fun setReservation(reservation: ReservationWithVehicle?) {
        this.reservation = reservation
        // Re-adds the reservation vehicle's marker before the event, so it is on the map even if
        // the last vehicle fetch left it out.
        refreshSelectedMarkers()
        publishReservation()
    }

    fun setTrip(trip: TripWithVehicle?) {
        this.trip = trip
        refreshSelectedMarkers()
        publishTrip()
    }

    fun requestAvailableCities() {
        vehicleMode = false

        // Vehicle markers are cleared at once, before the cities arrive.
        markerRemovalEvent.postValue(MarkerRemoval(vehicles = true, cities = false, selected = false))

        getCities(UseCase.None()) { either: Either<Failure, List<City>> ->
            either.fold(this::handleFailure, fun(cities: List<City>) {
                // Cities without a location still get markers, with null coordinates.
                val favs = cities.map { toCityMarker(it) }

                // Vehicle mode may have been enabled while the cities were loading
                if (!vehicleMode) {
                    publishMarkers(favs)
                }
            })
        }
    }

    /** Loads the vehicles for the current bounds and reschedules itself after the polling interval. */
    private fun refreshVehicles(fetchServiceAreaHotspots: Boolean) {
        // Rescheduling happens before the fetch, so polling continues whether the fetch is
        // skipped, fails or succeeds.
        periodicUpdate?.let {
            mainHandler.removeCallbacks(it)
            mainHandler.postDelayed(it, pollingInterval)
        }

        val zoom = lastCameraPosition?.zoom?.compareTo(VEHICLE_ZOOM_VISIBILITY_LEVEL)
        // Skips the request while the last settled zoom is below 12, but the loop keeps running
        // and fetches again once the zoom is back at 12 or above.
        if (zoom == null || zoom != -1) {
            getVehicles(GetVehiclesForBounds.Params(currentCity, vehicleBounds, fetchServiceAreaHotspots)) { either: Either<Failure, List<Vehicle>> ->
                isLoading(false)
                either.fold({ failure ->
                    loadingVehicles = false
                    handleFailure(failure)
                }, { vehicles: List<Vehicle> ->
                    val vehiclesCopy = ArrayList<Vehicle>()
                    vehiclesCopy.addAll(vehicles)
                    this.vehicles = vehiclesCopy

                    val dataMarkers = vehiclesCopy.map { toVehicleMarker(it) }

                    if (vehicleMode) {
                        // In city mode the vehicles are still stored but not shown.
                        publishMarkers(dataMarkers)
                    }

                    // Process deeplink if need to
                    vehicleDeeplink?.let { deeplink ->
                        vehicles.firstOrNull { it.uuid() == deeplink.vehicleId }?.let {
                            // Published only when the deeplinked vehicle appears in a bounds-based
                            // result; publishDeeplink restores autoFollow.
                            publishDeeplink(deeplink)
                            vehicleDeeplink = null
                        }
                    }

                    // Runs after every successful fetch, so trip and reservation vehicles are
                    // re-added to the new marker list and their events are posted again.
                    refreshSelectedMarkers()
                    publishTrip()
                    publishReservation()
                })
            }
        }
    }

    /**
     * A null short code fails at once with VehicleDeeplinkFailure, without any request.
     */
    fun handleDeeplinkRequest(vehicleShortCode: String?, couponId: String?) {
        if (vehicleShortCode != null) {
            getDeeplinkDetails(vehicleShortCode, couponId)
        } else {
            handleFailure(VehicleDeeplinkFailure)
        }
    }

    /**
     * Load the details of the deeplinked vehicle.
     */
    private fun getDeeplinkDetails(vehicleShortCode: String, couponId: String?) {
        // Turned off first so user location updates do not post map-follow events while the
        // deeplinked vehicle loads.
        autoFollow = false
        getVehicleDetail(GetVehicle.Params(vehicleShortCode), ::isLoading) { either ->
            either.fold({ failure ->
                autoFollow = true
                // Both the underlying failure and VehicleDeeplinkFailure are reported.
                this.handleFailure(failure)
                this.handleFailure(VehicleDeeplinkFailure)
            }, { vehicle ->
                requestCityVehiclesForDeeplink(vehicle, couponId)
            })
        }
    }

    /**
     * Request vehicles for vehicle city so we can find referenced vehicle in [refreshVehicles].
     */
    private fun requestCityVehiclesForDeeplink(vehicle: Vehicle, couponId: String?) {
        // Passes the vehicle's city with null bounds, so the check covers the whole city rather
        // than the visible area.
        getVehicles(GetVehiclesForBounds.Params(vehicle.city(), null, true), ::isLoading) { either: Either<Failure, List<Vehicle>> ->
            either.fold({ failure ->
                autoFollow = true
                handleFailure(failure)
                handleFailure(VehicleDeeplinkFailure)
            }, { vehicles: List<Vehicle> ->
                val foundVehicle = vehicles.firstOrNull { it.uuid() == vehicle.uuid() }

                if (foundVehicle != null) {
                    // Set location to vehicle
                    publishGpsLocation(GpsLocation(vehicle.lat(), vehicle.lng(), zoom = 16f))
                    // The deeplink is only stored here; refreshVehicles completes it when the
                    // vehicle shows up in a bounds result.
                    vehicleDeeplink = VehicleDeeplink(vehicle.uuid() ?: "", vehicle.city().uuid(), couponId)
                } else {
                    autoFollow = true
                    handleFailure(VehicleDeeplinkFailure)
                }
            })
        }
    }

    fun refreshUserLocationNow() {
        requestUserLocation()
    }

    fun requestWalkingRoute(lat: Double, lng: Double, endPointId: String?) {
        getWalkingRoute(GetWalkingRoute.Params(lat, lng, endPointId)) { either ->
            either.fold ({ failure ->
                if (failure != Failure.EmptyResultError) {
                    handleFailure(failure)
                }
            }, { directions ->
                directionsEvent.postValue(Pair(endPointId, directions))
            })
        }
    }

    private fun requestAvailableVehicleUpdates(fetchServiceAreaHotspots: Boolean) {
        // Set before the fetch so that a city result still in flight is not published over the
        // vehicle markers.
        vehicleMode = true
        isLoading(true)

        // Keeps a single polling loop by removing any earlier runnable first.
        cancelPeriodicUpdate()

        markerRemovalEvent.postValue(MarkerRemoval(vehicles = false, cities = true, selected = false))

        // The runnable captures this call's fetchServiceAreaHotspots flag for every repeat. It is
        // posted immediately, so the first refresh runs on the next main-loop pass instead of
        // after the interval.
        periodicUpdate = Runnable { refreshVehicles(fetchServiceAreaHotspots) }

        // Check location bounds to see what to do with contents on map
        mainHandler.post(periodicUpdate!!)
    }

    private fun requestServiceArea() {
        // No request is made when no city is selected.
        currentCity?.let {
            getServiceAreas(GetServiceAreas.Params(it)) { either ->
                either.fold(this::handleFailure) { serviceArea ->
                    serviceAreaEvent.postValue(serviceArea)
                }
            }
        }
    }

    fun setUser(user: User?){
        this.user = user
    }

    /**
     * Fetch current location.
     */
    fun requestUserLocation() {
        userLocation(UseCase.None()) { either ->
            isLoading(false)
            // The location always feeds the last-known tracking city when both coordinates exist,
            // but it is only posted to the map while autoFollow is on.
            either.fold(this::handleFailure) { location ->
                if (autoFollow) {
                    userLocationEvent.postValue(location)
                }
                if (location.lat() != null && location.lng() != null) {
                    setLastKnownClosestCity(LatLng(location.lat()!!, location.lng()!!))
                }
            }
        }
    }

    fun setLastKnownClosestCity(userLocation: LatLng) {
        // If there are no cities or loading them fails, the list is empty and tracking is not
        // updated.
        calculateDistanceToCity(userLocation) { citiesWithDistance ->
            val closestCity = citiesWithDistance.minByOrNull { it.second }?.first

            closestCity?.let { nnCity ->
                tracking.setLastKnownCity(nnCity.name(), nnCity.uuid())
            }
        }
    }

    /**
     * Calls back with an unsorted list pairing each city with a ranking value, and callers pick
     * the minimum. Null coordinates or a failed city load give an empty list.
     */
    private fun calculateDistanceToCity(
        coordinates: LatLng?,
        orderedCitiesDistance: (List<Pair<City, Double>>) -> Unit
    ) {
        if (coordinates == null) {
            orderedCitiesDistance(listOf())
            return
        }

        getCities(UseCase.None()) { either: Either<Failure, List<City>> ->
            either.fold({ orderedCitiesDistance(listOf()) }, fun(cities: List<City>) {
                // Example: a city with no stored coordinates and a televiseRadius of 5.0 gets 6.0;
                // with no radius it gets 1.0.
                val citiesWithDistance = cities.map { city ->
                    // Cities without a location fall back to their radius plus one
                    val distance = if (city.location()?.lat()?.let { city.location()?.lng() } == null) {
                        ((city.televiseRadius() ?: 0.0)) + 1
                    } else {
                        c_2.b(
                            LatLng(
                                city.location()!!.lat()!!,
                                city.location()!!.lng()!!
                            ), coordinates
                        )
                    }
                    Pair(city, distance)
                }

                orderedCitiesDistance(citiesWithDistance)
            })
        }
    }

    /**
     * Translate city model implementation to abstracted marker.
     */
    private fun toCityMarker(city: City): DataMarker<City> {
        return DataMarker(
            city.uuid(),
            latitude = city.location()?.lat(),
            longitude = city.location()?.lng(),
            label = city.name(),
            model = city
        )
    }

    /**
     * Translate vehicle model implementation to abstracted marker.
     */
    private fun toVehicleMarker(vehicle: Vehicle): DataMarker<Vehicle> {
        // A positive coinReward such as 3 gives "3" as both label and secondaryLabel, plus the
        // coin background and the black_gold_a50 tint. Zero or less gives no labels, no background
        // and a white tint.
        val coinReward =
            if (vehicle.coinReward() > 0) vehicle.coinReward().toString() else null

        val secondaryLabel = if (vehicle.coinReward() > 0) {
            vehicle.coinReward().toString()
        } else {
            null
        }

        val backgroundDrawable = if (vehicle.coinReward() > 0) {
            R.drawable.ic_coin_value_background
        } else {
            null
        }

        val backgroundTint = if (vehicle.coinReward() > 0) {
            R.color.black_gold_a50
        } else {
            R.color.white
        }

        // A null helmet setting counts as enabled; only an explicit false hides the helmet icon.
        val topIcon = if (vehicle.vehicleFamily() && vehicle.city().helmetsEnabledWithSideboxHelmet() != false) {
            R.drawable.ic_helmet
        } else {
            null
        }

        // Selected when the user's currentReservedVehicle equals the vehicle name, ignoring case.
        // With no user or no reserved vehicle, the marker is not selected.
        return DataMarker(
            vehicle.uuid(),
            latitude = vehicle.lat(),
            longitude = vehicle.lng(),
            topIcon = topIcon,
            secondaryLabel = secondaryLabel,
            iconDrawable = backgroundDrawable,
            iconTint = backgroundTint,
            label = coinReward,
            isSelected = this.user?.currentReservedVehicle() != null && this.user?.currentReservedVehicle().equals(vehicle.name(), true),
            model = vehicle
        )
    }

    /**
     * Adds the markers of the trip and reservation vehicles to the current markers if they are missing.
     */
    private fun refreshSelectedMarkers() {
        val trip = this.trip
        if (trip != null) {
            // For an active trip, the vehicle is moved to the park with the latest timestamp
            // before its marker is built.
            if (trip.trip.active()) {
                // Use station with highest timestamp
                val stations = trip.trip.parks().filter { it.ts() != null }

                val lastestStation = stations.maxByOrNull { it.ts()!! }
                // lastStation holds that park's latitude and lastStationTimestamp its longitude;
                // both must be non-null for the vehicle to move.
                val lastStation = lastestStation?.lat()
                val lastStationTimestamp = lastestStation?.lng()

                if (lastStation != null && lastStationTimestamp != null) {
                    // Changes the trip's own vehicle object, so the trip posted afterwards carries
                    // the moved position too.
                    trip.vehicle?.let { vehicle ->
                        vehicle.lat(lastStation)
                        vehicle.lng(lastStationTimestamp)
                    }
                }
            }

            // Published even when the marker was already present, which reposts an unchanged list.
            trip.vehicle?.let {
                val markers = withVehicleMarker(markers, it)
                publishMarkers(markers)
            }
        }

        val reservation = this.reservation
        if (reservation != null) {
            reservation.vehicle?.let {
                // Reads this.markers after any trip publish above, so a trip vehicle added there
                // is kept and both vehicles end up in one list.
                val markers = withVehicleMarker(markers, it)
                publishMarkers(markers)
            }
        }
    }

    /**
     * Returns a new list of the given markers, adding the vehicle's marker when no Vehicle marker
     * with the same uuid exists. City markers never match, and a null list is treated as empty.
     */
    private fun withVehicleMarker(markers: List<DataMarker<MarkerData>>?, vehicle: Vehicle):ArrayList<DataMarker<MarkerData>> {
        val markersToPublish = ArrayList<DataMarker<MarkerData>>()
        markersToPublish.addAll(markers ?: listOf())

        val existingVehicleMarker = markers?.find { it.model() is Vehicle && (it.model() as Vehicle).uuid() == vehicle.uuid() }

        if (existingVehicleMarker == null) {
            val vehicleMarker = toVehicleMarker(vehicle)
            markersToPublish.add(vehicleMarker)
        }
        return markersToPublish
    }

    private fun publishTrip() {
        tripEvent.postValue(trip)
    }

    private fun publishReservation() {
        reservationEvent.postValue(reservation)
    }

    private fun publishMarkers(markers: List<DataMarker<MarkerData>>) {
        this.markers = markers
        markersEvent.postValue(markers)
    }

    private fun publishDeeplink(deeplink: VehicleDeeplink) {
        deeplinkEvent.postValue(deeplink)
        // Completing the deeplink hands map following back to user location updates.
        autoFollow = true
    }

    private fun publishGpsLocation(location: GpsLocation) {
        gpsLocationEvent.postValue(location)
    }

    private fun setCity(city: City?) {
        // currentCity is set before returning, so a following requestServiceArea call uses this
        // city.
        cityEvent.postValue(city)
        currentCity = city
    }

    class MarkerRemoval(val vehicles: Boolean, val cities: Boolean, val selected: Boolean)

    companion object {
        /**
         * Zoom threshold: at or above it vehicles are shown and polled, and below it cities are
         * shown.
         */
        private const val VEHICLE_ZOOM_VISIBILITY_LEVEL = 12f
    }
}
