/*
 * Drives the map screen from a single MutableStateFlow of MapUiState, which handlers rewrite with
 * update while the screen reads it through read-only views; one-off effects such as camera moves
 * go out through a SingleLiveEvent. Camera changes are stored in screenBounds, debounced, and
 * trigger getVehiclesForCamera, which loads charging points and vehicles for the camera area.
 * Vehicle lists pass through a shared flow into one combined collector, and updateVehicleMarkers
 * narrows allMarkers into visibleMarkers by modality and speed filters. Selection runs through
 * clickedMarkerVehicleId, which collectors started in initialize turn into detail, walking route
 * and service-area loads. A planned reservation flow steps through PlannedReservationStep, shows
 * sectors instead of vehicles and is polled each minute while one is upcoming, and lifecycle
 * events reaching onStateChanged refresh trips, loyalty settings and reservation info.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SnackbarDuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.features.reservations.ReservationsInfo
import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.reservations.SectorCenter
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeofencePresentation
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.city.usecases.GetChargingpointsForBounds
import app.cyvovel.android.domain.features.city.usecases.GetCities
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.location.usecases.GetWalkingRoute
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.usecases.GetServiceAreas
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehiclesForBounds
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking as trackingInstance
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.common.prefs.Prefs
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProvider
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStyler
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.threeten.bp.LocalDateTime
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

/**
 * Implements LifecycleEventObserver so the screen's lifecycle events reach onStateChanged; the
 * constructor only stores dependencies, and the work starts in init and in initializeIfNeeded.
 */
@OptIn(ExperimentalMaterialApi::class)
class MapViewModel(
    private val tracking: Tracking,
    private val getServiceAreas: GetServiceAreas,
    private val getVehiclesForBounds: GetVehiclesForBounds,
    private val vehicleRepository: VehicleRepository,
    private val getVehicleDetail: GetVehicle,
    private val getCitiesUseCase: GetCities,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val getChargingpointsForBounds: GetChargingpointsForBounds,
    private val locationRepository: LocationRepository,
    private val cityRepository: CityRepository,
    private val getWalkingRoute: GetWalkingRoute,
    private val getCoinMeterSettings: GetCoinMeterSettingsUseCase,
    private val tripRepository: TripRepository,
    private val prefs: SharedPreferences,
    private val stateProvider: MapStateProvider,
    private val configurationWrapper: ConfigurationWrapper,
    private val plannedReservationRepository: PlannedReservationsRepository,
    private val timeFormatter: TimeFormatter,
    private val mapZonesStyler: MapZonesStyler,
) : ViewModel(), LifecycleEventObserver {

    /**
     * Failure set by providePermissionResult when location permission is denied; as an object it
     * has a single instance.
     */
    object LocationPermissionFailure : Failure.FeatureFailure()

    /**
     * Camera snapshot built by onCameraChanged; each array is read as elements 0 and 1 when
     * LocationBounds are made from it. center, northeast and southwest arrive rounded to five
     * decimals, the visible corners as given.
     */
    class ScreenBounds(
        val center: DoubleArray,
        val northeast: DoubleArray,
        val southwest: DoubleArray,
        val visibleNortheast: DoubleArray,
        val visibleSouthwest: DoubleArray,
        val zoom: Double,
    )

    /**
     * Set by setGlide; loadVehicleImage checks isInitialized first, so images requested before
     * that call are skipped rather than throwing.
     */
    private lateinit var glide: RequestManager
    /**
     * Screen density from setGlide, multiplied by 48 to get the pixel size of marker bitmaps.
     */
    private var density: Float = 0f
    /**
     * Held for setJob and getJob only; nothing in this class starts or cancels it.
     */
    private var job: Job? = null
    /**
     * Turns true after the first initialize in initializeIfNeeded, so the map collectors start
     * once per ViewModel.
     */
    private var initialized = false
    private var reloadPending = false
    /**
     * Visible corners of the last camera that passed the checks in getVehiclesForCamera.
     */
    private var lastBounds: LocationBounds? = null
    /**
     * Kept so getFilteredVehicles can tell whether its collector is still running.
     */
    private var filteredVehiclesJob: Job? = null
    /**
     * Collector of the current loyalty settings flow; cancelled and replaced on each new settings
     * result.
     */
    private var loyaltySettingsJob: Job? = null

    /**
     * Carries one-off effects to the screen, such as camera moves and sector selection; handed out
     * through getEffects.
     */
    private val navigationEvents = SingleLiveEvent<MapViewContract.Effect>()
    /**
     * Starts with loading true, which trackScreen waits to see turn false.
     */
    internal val uiState = MutableStateFlow(MapUiState(loading = true))
    /**
     * Read-only view handed out by getFilterPresentations and uiStateFlow; it reads the same value
     * as uiState.
     */
    private val state: StateFlow<MapUiState> = uiState.asStateFlow()
    private val actions = SingleLiveEvent<Any>()
    /**
     * Null until the first onCameraChanged; getVehiclesForCamera does nothing while it is null.
     */
    private val screenBounds = MutableStateFlow<ScreenBounds?>(null)
    /**
     * Created with no replay, so a list emitted while no collector is subscribed isn't kept; the
     * collector is the one in getFilteredVehicles.
     */
    private val vehiclesForCameraPosition = MutableSharedFlow<List<Vehicle>>()
    /**
     * Starts at ON_RESUME, so the resume collector in initialize runs a camera load as soon as it
     * subscribes; as a StateFlow it skips an event equal to the last one.
     */
    private val lifecycleState = MutableStateFlow(Lifecycle.Event.ON_RESUME)
    /**
     * Held while the bounds use case is invoked, so two camera loads don't enter that call at the
     * same moment.
     */
    private val cameraPositionMutex = Mutex()
    private val vehiclesForCameraPositionMutex = Mutex()
    /**
     * Cleared on each resume outside a planned reservation flow.
     */
    private val events: MutableList<MapViewContract.Event> = mutableListOf()

    /**
     * Starts the observers that live for the whole ViewModel, apart from initializeIfNeeded:
     * device location, the trip list, trip updates and the selected charging point.
     */
    init {
        if (initialized) {
            initialize()
        }
        getDeviceLocation()
        obserActiveTrips()
        observeActiveReservations()
        observeActiveChargingPoint()
        // A reservation whose status is awaiting_confirmation and has an id is confirmed; the
        // fetched info is stored in every case, null included.
        launchLoading {
            val info = plannedReservationRepository.fetchReservations()
            if (info?.status == "awaiting_confirmation") {
                info.id?.let { plannedReservationRepository.confirmReservation(it) }
            }
            plannedReservationRepository.updateReservationsInfo(info)
        }
        // Read fresh at each loop check; NoReservation and ActiveReservationMoreThan24hInTheFuture
        // both end the polling.
        val hasUpcomingReservation = {
            state.value.plannedReservationState.mode != MapUiState.PlannedReservationMode.NoReservation &&
                state.value.plannedReservationState.mode != MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture
        }
        // Refreshes the planned reservation every minute while one is upcoming, as the state shows
        // it after each pass
        launchLoading {
            // As a do-while, the first fetch always happens; the loop stops when a fetch returns
            // null or the mode no longer counts as upcoming, and that check comes only after the
            // one-minute delay.
            do {
                val info = plannedReservationRepository.fetchReservations()
                // updatePlannedReservationInfo launches its own coroutine, so this call returns
                // before the mode is written.
                updatePlannedReservationInfo(info)
                delay(60000L)
            } while (info != null && hasUpcomingReservation())
        }
    }

    /**
     * Returns the current closestCity once one is set, otherwise the first city in the list, and
     * null for an empty list; the device location argument isn't read. Example: no current city
     * and cities [A, B] gives A.
     */
    val transformToClosestCity: suspend (List<City>, GpsLocation?, City?) -> City? = { cities, _, current ->
        current ?: cities.firstOrNull()
    }

    /**
     * Writes 0 as the lock end and reloads it, so safetyLockUntil becomes 0.
     */
    fun clearSafetyLockAndReset() {
        prefs.edit().putLong("SAFETY_LOCK_END_MILLIS", 0L).apply()
        loadSafetyLockEnd()
    }

    /**
     * Hides the review and drops its sector geofence, then reloads vehicles for the current camera
     * so the map shows them again.
     */
    private fun hidePlannedReservationReview() {
        uiState.update {
            it.copy(
                activeGeofence = null,
                plannedReservationState = it.plannedReservationState.copy(isReviewVisible = false),
            )
        }
        launchLoading {
            getVehiclesForCamera()
        }
    }

    fun setJob(job: Job?) {
        this.job = job
    }

    fun getJob(): Job? = job

    /**
     * Starts the collectors and loads that drive the map; initializeIfNeeded calls it once per
     * ViewModel, and most calls below launch their own coroutine.
     */
    private fun initialize() {
        loadFilterPresentations()
        getMarkers()
        getFilteredVehicles()
        getCities()
        getGeofence()
        requestCurrentTrip()
        getCurrentReservation()
        refreshDestinationBasedEnabled()
        launchLoading {
            // Reacts only when the clicked id changes, so clicking the same id again doesn't
            // reload the detail.
            uiState.map { it.clickedMarkerVehicleId }.distinctUntilChanged().collect { id ->
                updateVehicleSelection()
                // A selected vehicle, by a marker's tap as well as by a link, is loaded into its
                // panel, which opens with it; the panel closes with the selection.
                if (id != null) getVehicleDetail(showLoading = true) else uiState.update { it.copy(showVehicleDetail = false) }
            }
        }
        launchLoading {
            // Any change to the selected vehicle, including the route that getWalkingRoute writes
            // back into it, runs this again; the missing-route check there stops a second request.
            uiState.distinctUntilChangedBy { it.selectedMarkerVehicle }.collect {
                getWalkingRoute()
            }
        }
        // Launched with setLoading and showFailure as handlers; it reloads vehicles on each
        // ON_RESUME that onStateChanged records.
        launchLoading(::setLoading, ::showFailure) {
            lifecycleState.collect { event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    getVehiclesForCamera()
                }
            }
        }
    }

    /**
     * Changes isSelected only on filters of the given type; when none match, the list is copied
     * unchanged.
     */
    private fun updateFilterSelection(filterType: FilterType, isSelected: Boolean) {
        uiState.update { mapUiState ->
            mapUiState.copy(
                mapFilterPresentation = mapUiState.mapFilterPresentation.copy(
                    filters = mapUiState.mapFilterPresentation.filters.map {
                        if (it.filterType == filterType) it.copy(isSelected = isSelected) else it
                    },
                ),
            )
        }
    }

    /**
     * True while the planned reservation flow is at its SECTOR step; vehicle loading and sector
     * taps depend on it.
     */
    private fun isSectorStep(): Boolean =
        state.value.plannedReservationState.step == MapUiState.PlannedReservationStep.SECTOR

    /**
     * Selects a sector, or none for null: the screen gets a SelectSector effect, the sector
     * geofence is rebuilt with that id highlighted, and sector markers are recoloured.
     */
    private fun selectSector(sectorId: String?) {
        navigationEvents.value = MapViewContract.Effect.SelectSector(sectorId)
        uiState.update { mapUiState ->
            val collection = FeatureCollection.fromFeatures(
                mapZonesStyler.buildSectorFeatures(state.value.sectors, sectorId),
            )
            mapUiState.copy(
                activeGeofence = GeofencePresentation(collection),
                visibleMarkers = mapUiState.visibleMarkers.map { marker ->
                    if (marker is SectorMarker) {
                        // Three colours are used: one for the chosen sector, one for unavailable
                        // sectors and one for the rest; markers of other kinds pass through
                        // unchanged.
                        marker.copy(
                            colorHex = if (marker.id == sectorId) {
                                4278190080L
                            } else if (!marker.isAvailable) {
                                4286807691L
                            } else {
                                4288365055L
                            },
                            selected = marker.id == sectorId,
                        )
                    } else {
                        marker
                    }
                },
            )
        }
        // Centres on the chosen sector at zoom 13.5, shifted by 0.01 in the second coordinate; for
        // null or an id not in sectors no move is sent.
        zoomToSector(sectorId, 13.5, Pair(0.0, 0.01))
    }

    private fun setLoading(currently: Boolean) {
        uiState.update { it.copy(loading = currently) }
    }

    private fun refreshDestinationBasedEnabled() {
        // Remote config flag; FirebaseRemoteConfig.getBoolean returns false for a key with no
        // value.
        val enabled = firebaseRemoteConfig.getBoolean("destinationBasedEnabled")
        uiState.update {
            it.copy(footerState = it.footerState.copy(isDestinationUXEnabled = enabled))
        }
    }

    /**
     * Rounds through the decimal string, so a double rounds as it prints; HALF_EVEN sends exact
     * halves to the even digit. Example at scale 5: 52.351585 gives 52.35158, and 4.8833461 gives
     * 4.88335.
     */
    private fun DoubleArray.roundCoordinates(scale: Int): DoubleArray =
        map {
            BigDecimal(it.toString()).setScale(scale, RoundingMode.HALF_EVEN).toDouble()
        }.toDoubleArray()

    /**
     * Each trip list emitted goes to TripChangeCollector and then triggers a camera reload; an
     * exception ends the observation and is only printed.
     */
    private fun obserActiveTrips() {
        launchLoading {
            try {
                tripRepository.observeTrips().collect {
                    TripChangeCollector(this@MapViewModel).emit(it)
                    getVehiclesForCamera()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null means no service area, which happens under the car filter with no vehicle selected.
     * Otherwise the filter decides: MOPED gives MOPED, CAR with a selection gives CAR.
     */
    private fun resolveVehicleType(mapUiState: MapUiState): VehicleType? =
        if (mapUiState.selectedMarkerVehicle == null && mapUiState.footerState.selectedFilter == MapFilter.CAR) {
            null
        } else {
            when (mapUiState.footerState.selectedFilter) {
                MapFilter.MOPED -> VehicleType.MOPED
                MapFilter.CAR -> VehicleType.CAR
            }
        }

    /**
     * distinctUntilChanged runs before filterNotNull, so selecting A, deselecting, then selecting
     * A again passes A, null, A and requests A twice; the null only resets the comparison.
     */
    private fun observeActiveChargingPoint() {
        launchLoading {
            uiState.map { it.selectedMarkerChargingPoint?.id }
                .distinctUntilChanged()
                .filterNotNull()
                .collect { requestChargingPoint(it) }
        }
    }

    /**
     * Two independent coroutines: one opens the review under the car filter when a reservation id
     * exists, the other shows that reservation's sector on its own.
     */
    private fun showPlannedReservationReview() {
        launchLoading {
            if (plannedReservationRepository.getReservationsSummary().reservationId != null) {
                uiState.update {
                    it.copy(
                        footerState = it.footerState.copy(selectedFilter = MapFilter.CAR),
                        plannedReservationState = it.plannedReservationState.copy(isReviewVisible = true),
                    )
                }
            }
        }
        launchLoading {
            val sectorInfo = plannedReservationRepository.getReservationsSummary().sector
            if (sectorInfo != null) {
                // Rebuilds the sector from the summary and marks it available; each centre element
                // is read as a Number, so Int 5 and Double 5.0 both give 5.0.
                val sector = SectorAvailabilityInfo(
                    sectorInfo.id,
                    true,
                    SectorCenter(sectorInfo.center.map { (it as Number).toDouble() }, ""),
                    "",
                    sectorInfo.feature,
                    "",
                    "",
                )
                // Replaces all visible markers with this single sector marker, drawn as selected,
                // and the sector list with just this sector.
                uiState.update { mapUiState ->
                    val markers = listOf(
                        SectorMarker(
                            sector.id,
                            sector.center.coordinates[1],
                            sector.center.coordinates[0],
                            false,
                            4278190080L,
                            true,
                            sector.available,
                        ),
                    )
                    val collection = FeatureCollection.fromFeatures(
                        mapZonesStyler.buildSectorFeatures(listOf(sector), sector.id),
                    )
                    mapUiState.copy(
                        activeGeofence = GeofencePresentation(collection),
                        sectors = listOf(sector),
                        visibleMarkers = markers,
                    )
                }
                // Zooms closer than selectSector does, 14.0, with a smaller shift of 0.006 in the
                // second coordinate.
                zoomToSector(sector.id, 14.0, Pair(0.0, 0.006))
            }
        }
    }

    /**
     * Re-syncs marker selection with clickedMarkerVehicleId on each trip update; an exception ends
     * the observation.
     */
    private fun observeActiveReservations() {
        launchLoading {
            try {
                tripRepository.observeTripUpdates().collect {
                    updateVehicleSelection()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Day and hour are taken when the screen resumes, not when the event is finally sent;
     * dayOfWeek.value is ISO, 1 for Monday up to 7 for Sunday.
     */
    private fun trackScreen() {
        val now = LocalDateTime.now()
        val dayOfWeek = now.dayOfWeek.value
        val hour = now.hour
        launchLoading {
            // Waits up to 5000 ms for the first state whose loading is false before sending the
            // event.
            val result = withTimeoutOrNull(5000L) {
                uiState.first { !it.loading }
                tracking.trackEvent(
                    TrackingEvent.mapScreen,
                    "day_of_week" to dayOfWeek,
                    "hour_of_day" to hour,
                )
            }
            // Tracks without distance when the wait timed out
            if (result == null) {
                trackingInstance.trackEvent(
                    TrackingEvent.mapScreen,
                    "dts" to null,
                    "day_of_week" to dayOfWeek,
                    "hour_of_day" to hour,
                )
            }
        }
    }

    /**
     * Steps follow the enum's declaration order; a null step counts as index 0, so the first call
     * from no step lands on the second entry. At the last entry nothing changes: with three
     * entries, index 2 gives 3 > 3, which fails.
     */
    private fun goToNextReservationStep() {
        val step = state.value.plannedReservationState.step
        val index = if (step != null) MapUiState.PlannedReservationStep.entries.indexOf(step) else 0
        if (MapUiState.PlannedReservationStep.entries.size > index + 1) {
            val newStep = MapUiState.PlannedReservationStep.entries[index + 1]
            uiState.update {
                it.copy(plannedReservationState = it.plannedReservationState.copy(step = newStep))
            }
        }
    }

    /**
     * Derives visibleMarkers from allMarkers: non-vehicle markers always stay, vehicle markers
     * only of the filter's type, and the speed filters hide some of those. allMarkers itself is
     * left as it is.
     */
    internal fun updateVehicleMarkers() {
        val mapUiState = state.value
        val vehicleType = when (mapUiState.footerState.selectedFilter) {
            MapFilter.MOPED -> VehicleType.MOPED
            MapFilter.CAR -> VehicleType.CAR
        }
        val markers = mapUiState.allMarkers
            .filter { it !is VehicleMarkerData || it.vehicleType == vehicleType }
            .map { marker ->
                val filters = mapUiState.mapFilterPresentation.filters
                // A speed filter hides markers only when it exists and is unselected; a filter
                // list without it hides nothing.
                val moped25 = filters.firstOrNull { it.filterType == FilterType.MOPED_25 }
                val hide25 = moped25 != null && !moped25.isSelected
                val moped45 = filters.firstOrNull { it.filterType == FilterType.MOPED_45 }
                val hide45 = moped45 != null && !moped45.isSelected
                if (marker is VehicleMarkerData) {
                    // Example: MOPED_25 unselected hides a moped with maxSpeed 25; MOPED_45
                    // unselected hides any vehicle marker with maxSpeed 45 whatever its type; a
                    // maxSpeed of 30 is never hidden.
                    val hidden = (marker.vehicleType == VehicleType.MOPED && hide25 && marker.maxSpeed == 25) ||
                        (hide45 && marker.maxSpeed == 45)
                    if (hidden) null else marker
                } else {
                    marker
                }
            }
        uiState.update { it.copy(visibleMarkers = markers.filterNotNull()) }
    }

    /**
     * Moves one step back in enum order; at the first step, or with no step set, it stays put.
     */
    private fun goToPreviousReservationStep() {
        val step = state.value.plannedReservationState.step
        val index = if (step != null) MapUiState.PlannedReservationStep.entries.indexOf(step) else 0
        if (index > 0) {
            val newStep = MapUiState.PlannedReservationStep.entries[index - 1]
            uiState.update {
                it.copy(plannedReservationState = it.plannedReservationState.copy(step = newStep))
            }
        }
    }

    /**
     * Loads the service-area geofence for the resolved vehicle type; it does nothing during a
     * planned reservation step and clears the geofence when the type is null.
     */
    private fun updateGeofence(vehicle: Vehicle?) {
        val vehicleType = resolveVehicleType(uiState.value)
        if (state.value.hasPlannedReservationStep) {
            return
        }
        if (vehicleType == null) {
            uiState.update { it.copy(activeGeofence = null) }
            return
        }
        launchLoading(onError = { }) {
            val city = uiState.value.closestCity
            // Asks for the closest city together with its allowed cities; with no closest city the
            // list is empty.
            val cityIds = listOfNotNull(city?.id) +
                (uiState.value.closestCity?.allowedCities ?: emptyList())
            getServiceAreas(GetServiceAreas.Params(vehicleType, cityIds, vehicle?.id)) { either ->
                either.fold(::showFailure) { geofence ->
                    if (resolveVehicleType(uiState.value) == vehicleType) {
                        val features = mapZonesStyler.buildZoneFeatures(geofence?.features.orEmpty(), uiState.value.zoom)
                        uiState.update { it.copy(activeGeofence = GeofencePresentation(FeatureCollection.fromFeatures(features))) }
                    }
                }
            }
        }
    }

    /**
     * Moves to CONFIRMATION at once, then refreshes the reservation info in the background.
     */
    private fun onGoToReservationConfirmation() {
        uiState.update {
            it.copy(
                plannedReservationState = it.plannedReservationState.copy(
                    step = MapUiState.PlannedReservationStep.CONFIRMATION,
                ),
            )
        }
        launchLoading {
            updatePlannedReservationInfo(plannedReservationRepository.fetchReservations())
        }
    }

    /**
     * Rebuilds the planned reservation modes from fetched info. Nothing happens when
     * getCurrentReservations() is false; otherwise the feature is marked enabled, and info that is
     * null or has a status other than confirmed or vehicle_assigned resets both modes to
     * NoReservation.
     */
    private fun updatePlannedReservationInfo(plannedReservationInfo: ReservationsInfo?) {
        launchLoading {
            if (!plannedReservationRepository.getCurrentReservations()) {
                return@launchLoading
            }
            uiState.update {
                it.copy(
                    footerState = it.footerState.copy(
                        plannedReservationState = it.footerState.plannedReservationState.copy(isPlannedReservationEnabled = true),
                    ),
                )
            }
            val status = plannedReservationInfo?.status
            if (plannedReservationInfo == null || (status != "confirmed" && status != "vehicle_assigned")) {
                resetPlannedReservation()
                return@launchLoading
            }
            val summary = plannedReservationRepository.getReservationsSummary()
            val startCalendar = summary.startTime?.getStartCalendar()!!
            val millisUntilStart = timeFormatter.getTimeUntilStart(startCalendar)
            // Thresholds in milliseconds: 86400000 is 24 h and 3600000 is 1 h; a negative value
            // means the start time has passed.
            val within24h = millisUntilStart < 86400000
            val within1h = millisUntilStart < 3600000
            val started = millisUntilStart < 0L
            // Example: 5400000 ms gives hours 1.5, minutes 30, fullHours 1 and remaining "1h 30m";
            // 1800000 ms gives "30m", since zero hours are left out; 18000000 ms gives "5h 0m".
            val hours = millisUntilStart / 60f / 60f / 1000f
            val minutes = hours % 1f * 60f
            val fullHours = floor(hours).toInt()
            val remaining = (if (fullHours != 0) "${fullHours}h " else "") + minutes.toInt() + "m"

            // The assigned-car info is cleared or refreshed here, before the mode is built,
            // because the modes below read its address back from the repository.
            if (plannedReservationInfo.vehicleId == null) {
                plannedReservationRepository.saveAssignedCarInfo(null)
            } else {
                val vehicle = vehicleRepository.getVehicle(plannedReservationInfo.vehicleId ?: "")
                plannedReservationRepository.saveAssignedCarInfo(
                    PlannedReservation.AssignedCarInfo(
                        vehicle.licensePlate ?: "",
                        vehicle.name ?: "",
                        vehicle.address ?: "",
                    ),
                )
            }

            // Checked top to bottom, first match wins; a started ride is also within 1 h and 24 h,
            // so started is tested first.
            val mode = when {
                plannedReservationInfo.vehicleId != null && started ->
                    MapUiState.PlannedReservationMode.RideHasStated(
                        plannedReservationInfo.vehicleId ?: "",
                        summary.reservationId ?: "",
                        plannedReservationRepository.getAssignedCarInfo()?.address ?: "",
                        timeFormatter.formatTime(startCalendar),
                    )

                // Example: a vehicle assigned and 5 h to go gives VehicleAssigned with remaining
                // "5h 0m".
                plannedReservationInfo.vehicleId != null && within24h ->
                    MapUiState.PlannedReservationMode.VehicleAssigned(
                        remaining,
                        plannedReservationInfo.vehicleId ?: "",
                        summary.reservationId ?: "",
                        plannedReservationRepository.getAssignedCarInfo()?.address ?: "",
                    )

                // Reached only without an assigned vehicle, since one with a vehicle inside 24 h
                // matched above; this also takes a start time already passed. Example: 30 minutes
                // to go gives remaining "30m".
                within1h ->
                    MapUiState.PlannedReservationMode.ActiveReservationWithin1h(
                        remaining,
                        summary.sector?.address ?: "",
                    )

                within24h -> {
                    // The interval comes from the start time and the pass duration, 0 when the
                    // summary has no pass.
                    val interval = timeFormatter.getReservationInterval(startCalendar, summary.pass?.duration ?: 0)
                    MapUiState.PlannedReservationMode.ActiveReservationWithin24h(
                        "${interval.startTime} - ${interval.endTime}",
                        remaining,
                    )
                }

                else -> MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture
            }

            // The footer and the flow state get the same mode, so the footer card and the polling
            // check in init read the same value.
            val date = timeFormatter.formatDate(startCalendar)
            val interval = timeFormatter.getReservationInterval(startCalendar, summary.pass?.duration ?: 0)
            uiState.update {
                it.copy(
                    footerState = it.footerState.copy(
                        plannedReservationState = it.footerState.plannedReservationState.copy(
                            plannedReservationMode = mode,
                            isPlannedReservationEnabled = true,
                            formattedStartTime = "$date, ${interval.startTime}",
                        ),
                    ),
                    plannedReservationState = it.plannedReservationState.copy(
                        mode = mode,
                    ),
                )
            }
        }
    }

    /**
     * Order: record the toggle, keep at least one speed filter on, store the choice, then rebuild
     * visible markers from the new selection.
     */
    private fun onMapFilterStateChanged(event: MapViewContract.Event.OnMapFilterStateChanged) {
        updateFilterSelection(event.filterType, event.isSelected)
        ensureMopedFilterSelected(event)
        stateProvider.setFilterSelected(event.filterType, event.isSelected)
        updateVehicleMarkers()
    }

    private fun loadSafetyLockEnd() {
        // Reads 0 when no lock end was ever stored.
        val end = prefs.getLong("SAFETY_LOCK_END_MILLIS", 0L)
        uiState.update { it.copy(safetyLockUntil = end) }
    }

    /**
     * Sends a camera move to the sector's centre minus the offset, on the main dispatcher.
     * Example: centre [4.90, 52.36] with offset (0.0, 0.01) moves to 4.90, 52.35; an id not in
     * sectors sends nothing.
     */
    private fun zoomToSector(sectorId: String?, zoom: Double, offset: Pair<Double, Double>) {
        val sector = state.value.sectors.firstOrNull { it.id == sectorId }
        if (sector != null) {
            viewModelScope.launch(Dispatchers.Main) {
                getEffects().value = MapViewContract.Effect.MoveToCoordinate(
                    sector.center.coordinates[0] - offset.first,
                    sector.center.coordinates[1] - offset.second,
                    zoom,
                )
            }
        }
    }

    /**
     * Clears any selection with force, then starts a new flow at DATE_AND_TIME; the whole planned
     * reservation state is replaced, so its other fields take their constructor defaults.
     */
    private fun onPlannedReservationClicked() {
        tracking.log("map_plan_reservation_cta")
        clearSelection(true)
        uiState.update {
            it.copy(
                plannedReservationState = MapUiState.PlannedReservationState(
                    step = MapUiState.PlannedReservationStep.DATE_AND_TIME,
                ),
            )
        }
    }

    /**
     * Leaves the flow but keeps its mode, then reloads geofence, vehicles and reservation info so
     * the map leaves sector view.
     */
    private fun onPlannedReservationFinished() {
        uiState.update {
            it.copy(
                plannedReservationState = it.plannedReservationState.copy(
                    step = null,
                ),
            )
        }
        launchLoading {
            updateGeofence(null)
            getVehiclesForCamera()
            updatePlannedReservationInfo(plannedReservationRepository.fetchReservations())
        }
    }

    /**
     * Unlike finishing, this resets the whole planned reservation state, mode included, before
     * reloading geofence and vehicles.
     */
    private fun onPlannedReservationFlowCanceled() {
        uiState.update {
            it.copy(plannedReservationState = MapUiState.PlannedReservationState())
        }
        launchLoading {
            updateGeofence(null)
            getVehiclesForCamera()
        }
    }

    private fun onScreenStarted() = initializeIfNeeded()

    /**
     * Switches to the car filter, hands the planned reservation id to
     * VehicleDetailScreenViewModel, and sets the clicked id so the collector in initialize loads
     * the car's detail.
     */
    private fun onSelectReservedCar(event: MapViewContract.Event.SelectReservedCar) {
        onModalityFilterClicked(MapFilter.CAR)
        VehicleDetailScreenViewModel.setPlannedReservationId(event.plannedReservationId)
        navigationEvents.value = MapViewContract.Effect.SelectCarForPlannedReservation(event.plannedReservationId)
        uiState.update {
            it.copy(
                clickedMarkerVehicleId = event.vehicleId,
                isSheetExpanded = false,
            )
        }
        // After fetching the car and waiting 500 ms, selection is forced on the main dispatcher,
        // so it applies even while vehicle selection is disabled.
        launchLoading {
            val vehicle = vehicleRepository.getVehicle(event.vehicleId)
            delay(500L)
            viewModelScope.launch(Dispatchers.Main) {
                selectVehicle(vehicle, true)
            }
        }
    }

    /**
     * Sends a camera move to a fixed coordinate, zoom 12.0 in the sector step and 11.5 otherwise,
     * and draws all given sectors as geofence; markers appear only in the sector step and only for
     * available sectors.
     */
    private fun onShowSectors(sectors: List<SectorAvailabilityInfo>, selectedSectorId: String? = null) {
        val sectorStep = isSectorStep()
        val zoom = if (sectorStep) 12.0 else 11.5
        viewModelScope.launch(Dispatchers.Main) {
            // Only offset.second is used; it lowers the second coordinate by 0.01.
            val offset = Pair(0, 0.01)
            getEffects().value = MapViewContract.Effect.MoveToCoordinate(
                4.883344,
                52.351589 - offset.second,
                zoom,
            )
        }
        uiState.update { mapUiState ->
            val collection = FeatureCollection.fromFeatures(
                mapZonesStyler.buildSectorFeatures(sectors, selectedSectorId),
            )
            val presentation = GeofencePresentation(collection)
            val markers = if (sectorStep) {
                sectors.filter { it.available }.map { sector ->
                    SectorMarker(
                        sector.id,
                        sector.center.coordinates[1],
                        sector.center.coordinates[0],
                        sector.id == selectedSectorId,
                        if (sector.available) 4288365055L else 4286807691L,
                        false,
                        sector.available,
                    )
                }
            } else {
                emptyList()
            }
            mapUiState.copy(
                activeGeofence = presentation,
                sectors = sectors,
                visibleMarkers = markers,
            )
        }
    }

    /**
     * zoomToCity stays set until provideCityZoomReached or clearSelectedCity clears it.
     */
    private fun selectCity(featureId: String) {
        uiState.update {
            it.copy(
                zoomToCity = featureId,
                isSheetExpanded = false,
            )
        }
    }

    /**
     * In the sector step it deselects the sector; otherwise a selected charging point is cleared
     * first and the vehicle only when no point is selected, so one call clears one thing.
     */
    private fun clearSelection(force: Boolean) {
        if (state.value.plannedReservationState.step != MapUiState.PlannedReservationStep.SECTOR) {
            if (uiState.value.selectedMarkerChargingPoint != null) {
                selectChargingPoint(null)
            } else {
                selectVehicle(null, force)
            }
        } else {
            selectSector(null)
        }
    }

    /**
     * Aligns marker flags and selectedMarkerVehicle with clickedMarkerVehicleId. A new id gets a
     * minimal Vehicle with just that id, GENERAL type and no commands until the detail load
     * replaces it; the same id keeps the loaded vehicle.
     */
    private fun updateVehicleSelection() {
        val selectedId = uiState.value.clickedMarkerVehicleId
        if (selectedId == null) {
            uiState.update { mapUiState ->
                mapUiState.copy(
                    allMarkers = mapUiState.allMarkers.map {
                        if (it is VehicleMarkerData) it.copy(isSelected = false) else it
                    },
                    selectedMarkerVehicle = null,
                )
            }
            return
        }
        uiState.update { mapUiState ->
            val vehicle = if (mapUiState.selectedMarkerVehicle?.id != selectedId) {
                Vehicle(selectedId, availableCommands = emptyList(), type = VehicleType.GENERAL)
            } else {
                mapUiState.selectedMarkerVehicle
            }
            mapUiState.copy(
                allMarkers = mapUiState.allMarkers.map {
                    if (it is VehicleMarkerData) it.copy(isSelected = it.id == selectedId) else it
                },
                selectedMarkerVehicle = vehicle,
            )
        }
    }

    /**
     * Stores the failure for the screen; clearFailure and every ON_PAUSE set it back to null.
     */
    private fun showFailure(failure: Failure) {
        uiState.update { it.copy(failure = failure) }
    }

    /**
     * Loads cities and passes them to CitiesStateUpdater, an empty list for null, then works out
     * the closest city, which queries the use case a second time.
     */
    private fun getCities() {
        getCitiesUseCase(UseCase.None()) { either ->
            either.fold(CitiesFailureIgnorer) { cities -> CitiesStateUpdater(this)(cities.orEmpty()); getClosestVisualCity() }
        }
    }

    /**
     * The closest city decides the map's filters: the modality filters of the footer when it has
     * cars, the filter button of the menu when it shows the speed filter.
     */
    private fun getClosestVisualCity() {
        try {
            getCitiesUseCase(UseCase.None()) { either ->
                either.fold(ClosestVisualCityFailureIgnorer) { cities ->
                    launchLoading {
                        // Through transformToClosestCity the current closest city is kept once
                        // set, so the first city in the list is taken only while none is set.
                        val city = transformToClosestCity(cities.orEmpty(), uiState.value.deviceLocation, uiState.value.closestCity)
                        // Footer modality filters are shown only when the city has a car modality;
                        // a null city shows none.
                        val hasCar = city?.activeModalities.orEmpty().any { it.vehicleType == VehicleType.CAR }
                        uiState.update {
                            it.copy(
                                closestCity = city,
                                footerState = it.footerState.copy(showFilters = hasCar),
                                mapFilterPresentation = it.mapFilterPresentation.copy(showFilterButton = city?.showFilter == true),
                            )
                        }
                        // Reloads the geofence, since its city ids come from the closest city.
                        updateGeofence(null)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads an image once per url into markerBitmaps, scaled to a 48 × density pixel square;
     * blank urls and calls before setGlide are skipped. Example: density 2.75 gives 132 × 132 px.
     */
    private fun loadVehicleImage(url: String) {
        if (url.isNotBlank()) {
            if (::glide.isInitialized) {
                glide.asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        uiState.update { mapUiState ->
                            val images = mapUiState.markerBitmaps
                            val size = 48f
                            // putIfAbsent keeps the first bitmap stored under a url, including one
                            // placed earlier by addMapImage.
                            images.putIfAbsent(
                                url,
                                Bitmap.createScaledBitmap(resource, (size * density).toInt(), (size * density).toInt(), true),
                            )
                            mapUiState.copy(markerBitmaps = images)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // A failed load leaves no entry for the url.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                })
            }
        }
    }

    /**
     * Changes only when the id differs: the same id, or null with nothing selected, leaves the
     * state as it is. Selecting a point is tracked and collapses the sheet; the detail load
     * follows through observeActiveChargingPoint.
     */
    private fun selectChargingPoint(point: ChargingPoint?) {
        uiState.update { mapUiState ->
            if (mapUiState.selectedMarkerChargingPoint?.id != point?.id) {
                if (point != null) {
                    tracking.trackEvent(TrackingEvent.mapChargingPointCta)
                }
                mapUiState.copy(
                    selectedMarkerChargingPoint = point,
                    isSheetExpanded = false,
                )
            } else {
                mapUiState
            }
        }
    }

    private fun getDeviceLocation() {
        // Mirrors each location from the repository into deviceLocation for the life of the
        // ViewModel.
        launchLoading {
            locationRepository.get().collect { location ->
                uiState.update { it.copy(deviceLocation = location) }
            }
        }
    }

    /**
     * Sets clickedMarkerVehicleId, which the collector in initialize turns into a detail load.
     * Selecting the already selected non-null id counts as no change, while null always counts as
     * a change; without force it applies only while vehicle selection is enabled.
     */
    fun selectVehicle(vehicle: Vehicle?, force: Boolean = false, source: String? = null) {
        uiState.update { mapUiState ->
            val changed = !(mapUiState.selectedMarkerVehicle?.id == vehicle?.id && vehicle != null)
            // Leaving a selected car clears the stored last selected car, even when the change
            // isn't applied below.
            if (changed && mapUiState.selectedMarkerVehicle?.type == VehicleType.CAR) {
                Prefs.setLastSelectedCar(prefs, null)
            }
            if ((mapUiState.isVehicleSelectionEnabled || force) && changed) {
                mapUiState.copy(
                    clickedMarkerVehicleId = vehicle?.id,
                    clickedMarkerSource = source,
                    isSheetExpanded = false,
                )
            } else {
                mapUiState
            }
        }
    }

    private fun getFilteredVehicles() {
        // One collector serves all camera loads; while it runs, a further call starts no second one.
        if (filteredVehiclesJob?.isActive == true) return
        // combine waits until both sources have emitted once, then reruns on each vehicle list and
        // each filter change with the latest list. Each vehicle's first image, when it is a
        // String, is requested for the marker bitmaps.
        filteredVehiclesJob = launchLoading {
            combine(
                vehiclesForCameraPosition,
                uiState.distinctUntilChangedBy { it.footerState.selectedFilter },
            ) { vehicles, _ ->
                vehicles.forEach { vehicle ->
                    (vehicle.images?.firstOrNull() as? String)?.let { loadVehicleImage(it) }
                }
                // The combiner gets the state as read at this moment, not the state the filter
                // stream emitted.
                FilteredVehiclesCombiner(this@MapViewModel)(vehicles, uiState.value)
            }
                .collect(FilteredVehiclesCollector(this@MapViewModel))
        }
    }

    private fun getGeofence() {
        launchLoading {
            // Reloads the geofence whenever the selected vehicle id or the modality filter
            // changes; other state changes don't.
            uiState.distinctUntilChangedBy { it.selectedMarkerVehicle?.id to it.footerState.selectedFilter }
                .map { it.selectedMarkerVehicle }
                .collect { updateGeofence(it) }
        }
    }

    @OptIn(FlowPreview::class)
    private fun getMarkers() {
        // Only centre moves count, compared on the rounded centre, so a zoom alone doesn't reload;
        // debounce waits for 500 ms without change, so a pan sends one load at its end.
        val cameraFlow = screenBounds.distinctUntilChangedBy { it?.center?.toList() }.debounce(500L)
        launchLoading {
            cameraFlow.collect {
                getVehiclesForCamera()
            }
        }
    }

    /**
     * Fetches the clicked vehicle's detail; with no clicked id the selected vehicle is cleared
     * instead. The panel opens when showLoading or afterReserve is true, and a failed load goes to
     * showFailure.
     */
    private fun getVehicleDetail(showLoading: Boolean = false, afterReserve: Boolean = false) {
        val vehicleId = uiState.value.clickedMarkerVehicleId
        if (vehicleId == null) {
            uiState.update { it.copy(selectedMarkerVehicle = null) }
            return
        }
        try {
            getVehicleDetail.invoke(GetVehicle.Params(vehicleId, true)) { either ->
                either.fold(::showFailure) { vehicle ->
                    uiState.update {
                        it.copy(
                            selectedMarkerVehicle = vehicle,
                            showVehicleDetail = showLoading || afterReserve,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onHideSectors() {}

    /**
     * Loads markers for the camera. It returns early in the sector step, before the first camera
     * change and below zoom 10.0, leaving the current markers as they are.
     */
    private suspend fun getVehiclesForCamera() {
        if (isSectorStep()) {
            return
        }
        val bounds = screenBounds.value ?: return
        if (bounds.zoom < 10.0) {
            return
        }
        // lastBounds records the visible corners, while the queries below use the full camera
        // corners.
        lastBounds = LocationBounds(
            Location(bounds.visibleNortheast[0], bounds.visibleNortheast[1]),
            Location(bounds.visibleSouthwest[0], bounds.visibleSouthwest[1]),
        )
        val cameraBounds = LocationBounds(
            Location(bounds.northeast[0], bounds.northeast[1]),
            Location(bounds.southwest[0], bounds.southwest[1]),
        )
        // The city is captured now; results for it are emitted only while it is still the closest
        // city.
        val city = uiState.value.closestCity
        val vehicleType = when (state.value.footerState.selectedFilter) {
            MapFilter.MOPED -> VehicleType.MOPED
            MapFilter.CAR -> VehicleType.CAR
        }
        // Charging points load before vehicles; under a non-car filter this call removes their
        // markers instead.
        getChargingPoints(cameraBounds, vehicleType)
        // Vehicle results arrive as a flow, and each list is emitted into
        // vehiclesForCameraPosition for the combined collector.
        val fetchVehicles: suspend () -> Unit = {
            cameraPositionMutex.withLock {
                try {
                    getVehiclesForBounds(
                        GetVehiclesForBounds.Params(city, cameraBounds, listOf(vehicleType.name.lowercase())),
                    ) { either ->
                        either.fold(::showFailure) { vehicles ->
                            launchLoading {
                                vehicles?.collect {
                                    if (uiState.value.closestCity == city) {
                                        vehiclesForCameraPosition.emit(it)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Under the moped filter, or with no planned reservation id, the normal bounds query runs.
        if (vehicleType != VehicleType.CAR || plannedReservationRepository.getReservationsSummary().reservationId == null) {
            fetchVehicles()
            return
        }
        // With a planned car reservation only the reserved car is shown
        val reservedVehicleId = plannedReservationRepository.fetchReservations()?.vehicleId
        // A reservation with no assigned vehicle yet falls back to the normal query.
        if (reservedVehicleId == null) {
            fetchVehicles()
            return
        }
        val vehicle = vehicleRepository.getVehicle(reservedVehicleId)
        (vehicle.images?.firstOrNull() as? String)?.let { loadVehicleImage(it) }
        // Emits only the reserved car, then makes sure the combined collector is running.
        vehiclesForCameraPosition.emit(listOf(vehicle))
        getFilteredVehicles()
    }

    /**
     * Charging spots are for cars, so their markers are loaded under the car filter only and
     * dropped under any other.
     */
    private fun getChargingPoints(bounds: LocationBounds, vehicleType: VehicleType) {
        if (vehicleType != VehicleType.CAR) {
            uiState.update { it.copy(allMarkers = it.allMarkers.filter { marker -> marker !is ChargingPointMarkerData }) }
            updateVehicleMarkers()
            return
        }
        // Replaces every charging marker with the new set; points missing id, lat or long are
        // dropped, and the selected point keeps its selected flag.
        getChargingpointsForBounds(GetChargingpointsForBounds.Params(bounds, true)) { either ->
            either.fold(::showFailure) { points ->
                uiState.update { mapUiState ->
                    val selectedId = mapUiState.selectedMarkerChargingPoint?.id
                    mapUiState.copy(
                        allMarkers = mapUiState.allMarkers.filter { it !is ChargingPointMarkerData } +
                            points.orEmpty().filter { it.id != null && it.lat != null && it.long != null }.map {
                                ChargingPointMarkerData(it.id!!, it.lat!!, it.long!!, it.id == selectedId, it.available, it.fast)
                            },
                    )
                }
                updateVehicleMarkers()
            }
        }
    }

    private fun requestChargingPoint(id: String) {
        // Marks the marker selected at once, then loads the point's detail with a handler that
        // writes chargingPointLoading.
        uiState.update { mapUiState ->
            mapUiState.copy(
                allMarkers = mapUiState.allMarkers.map {
                    if (it is ChargingPointMarkerData) it.copy(isSelected = it.id == id) else it
                },
            )
        }
        launchLoading(
            { loading -> uiState.update { it.copy(chargingPointLoading = loading) } },
            ::showFailure,
        ) {
            try {
                val point = cityRepository.getChargingPoint(id)
                uiState.update { it.copy(selectedMarkerChargingPoint = point) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests a route only when the selected vehicle has a latitude and no route yet; failures
     * are ignored, and directions are written into the selected vehicle's route.
     */
    private fun getWalkingRoute() {
        val latitude = uiState.value.selectedMarkerVehicle?.lat
        val longitude = uiState.value.selectedMarkerVehicle?.long
        if (latitude != null) {
            if (uiState.value.selectedMarkerVehicle != null && uiState.value.selectedMarkerVehicle?.route == null) {
                try {
                    getWalkingRoute.invoke(GetWalkingRoute.Params(latitude, longitude!!)) { either ->
                        either.fold({ }) { directions: Directions? ->
                            uiState.update {
                                it.copy(selectedMarkerVehicle = it.selectedMarkerVehicle?.copy(route = directions))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Toggling one speed filter turns the other on if it was off, so both can't end up off.
     * Example: 45 is off and the user turns 25 off, so 45 is switched back on.
     */
    private fun ensureMopedFilterSelected(event: MapViewContract.Event.OnMapFilterStateChanged) {
        val filters = state.value.mapFilterPresentation.filters
        val moped25 = filters.firstOrNull { it.filterType == FilterType.MOPED_25 }
        val moped45 = filters.firstOrNull { it.filterType == FilterType.MOPED_45 }
        if (event.filterType == FilterType.MOPED_25 && moped45 != null && !moped45.isSelected) {
            updateFilterSelection(FilterType.MOPED_45, true)
        }
        if (event.filterType == FilterType.MOPED_45 && moped25 != null && !moped25.isSelected) {
            updateFilterSelection(FilterType.MOPED_25, true)
        }
    }

    /**
     * Settings arrive as a flow whose current collector is kept in loyaltySettingsJob; failures
     * from the use case are ignored.
     */
    private fun requestLoyaltySettings(onLoyaltySettings: ((LoyaltySettings) -> Unit)?) {
        launchLoading {
            getCoinMeterSettings(GetCoinMeterSettingsUseCase.Params()) { either ->
                either.fold({ }) { settings ->
                    // The collector of an earlier request gives way, so one runs after each resume.
                    loyaltySettingsJob?.cancel()
                    loyaltySettingsJob = launchLoading { settings?.collect(LoyaltySettingsApplier(onLoyaltySettings, this@MapViewModel)) }
                }
            }
        }
    }

    private fun hideFiltersPopup() {
        uiState.update {
            it.copy(mapFilterPresentation = it.mapFilterPresentation.copy(isShown = false))
        }
    }

    /**
     * Sets both modes to NoReservation, which also ends the polling loop in init at its next
     * check.
     */
    private fun resetPlannedReservation() {
        uiState.update {
            it.copy(
                footerState = it.footerState.copy(
                    plannedReservationState = it.footerState.plannedReservationState.copy(
                        plannedReservationMode = MapUiState.PlannedReservationMode.NoReservation,
                    ),
                ),
                plannedReservationState = it.plannedReservationState.copy(
                    mode = MapUiState.PlannedReservationMode.NoReservation,
                ),
            )
        }
    }

    /**
     * Clicking the current filter again does nothing. Switching to car clears the geofence at
     * once, since car without a selection has none; then the filter is stored, logged, passed to
     * configurationWrapper, and vehicles reload.
     */
    fun onModalityFilterClicked(newFilter: MapFilter) {
        if (uiState.value.footerState.selectedFilter == newFilter) {
            return
        }
        if (newFilter == MapFilter.CAR) {
            uiState.update { it.copy(activeGeofence = null) }
        }
        uiState.update {
            it.copy(footerState = uiState.value.footerState.copy(selectedFilter = newFilter))
        }
        tracking.log("map_filter_int", "modality" to newFilter.name.lowercase())
        configurationWrapper.setModality(newFilter.name.lowercase())
        launchLoading {
            getVehiclesForCamera()
        }
    }

    /**
     * Filters are reloaded first, so the popup shows the choices for the current modality.
     */
    fun showFiltersPopup() {
        loadFilterPresentations()
        uiState.update {
            it.copy(mapFilterPresentation = it.mapFilterPresentation.copy(isShown = true))
        }
    }

    /**
     * The moped speed filters, with the choices stored by the state provider, are offered under the
     * moped modality only.
     */
    private fun loadFilterPresentations() {
        uiState.update {
            val mopedFilters = it.footerState.selectedFilter == MapFilter.MOPED
            it.copy(
                mapFilterPresentation = it.mapFilterPresentation.copy(
                    filters = stateProvider.getFilterPresentations(mopedFilters),
                    isMopedFilterAvailableForCity = mopedFilters,
                ),
            )
        }
    }

    /**
     * Stores or replaces the bitmap under imageId in the shared map.
     */
    fun addMapImage(imageId: String, bitmap: Bitmap) {
        uiState.update {
            val images = it.markerBitmaps
            images[imageId] = bitmap
            it.copy(markerBitmaps = images)
        }
    }

    /**
     * Closing the detail of a car clears its geofence; other vehicle types keep theirs.
     */
    fun onVehicleDetailVisibilityChanged(visible: Boolean) {
        if (!visible) {
            if (state.value.selectedMarkerVehicle?.type == VehicleType.CAR) {
                uiState.update { it.copy(activeGeofence = null) }
            }
        }
    }

    /**
     * Stores the zoom and a new ScreenBounds, whose centre the marker collector watches.
     */
    fun onCameraChanged(
        center: DoubleArray,
        northeast: DoubleArray,
        southwest: DoubleArray,
        visibleNortheast: DoubleArray,
        visibleSouthwest: DoubleArray,
        zoom: Double,
    ) {
        // Crossing ZoomLevel.markerDetailZoomLevel in either direction under the moped filter
        // reloads the geofence, since zone styling depends on zoom.
        if (state.value.isZoomedIn != (zoom > ZoomLevel.markerDetailZoomLevel) &&
            state.value.footerState.selectedFilter == MapFilter.MOPED
        ) {
            updateGeofence(null)
        }
        uiState.update {
            it.copy(zoom = zoom)
        }
        screenBounds.update {
            ScreenBounds(
                center.roundCoordinates(5),
                northeast.roundCoordinates(5),
                southwest.roundCoordinates(5),
                visibleNortheast,
                visibleSouthwest,
                zoom,
            )
        }
    }

    fun clearSelectedCity() {
        uiState.update { it.copy(zoomToCity = null) }
    }

    /** The user moved the map, so the camera stops following the device. */
    fun provideMoveInteraction() {
        uiState.update { it.copy(deviceLocationCameraFollow = false) }
    }

    /** The camera reached the selected city. */
    fun provideCityZoomReached() {
        uiState.update { it.copy(zoomToCity = null, zoomToCityComplete = true) }
    }

    fun provideMoveToZoneComplete() {
        uiState.update { it.copy(moveToZone = null) }
    }

    fun markDestinationDialogShown() {
        uiState.update { it.copy(destinationDialogShownFor = it.currentDestination) }
    }

    /**
     * Sets the destination as given, without the city tag that setDestinationWithCity adds.
     */
    fun setDestination(destination: DestinationLocation?) {
        uiState.update { it.copy(destinationForCity = destination) }
    }

    /**
     * Tags the destination with the closest city's id, null when there is none; a null destination
     * stays null.
     */
    fun setDestinationWithCity(destination: DestinationLocation?) {
        uiState.update {
            val location = destination?.copy(forCityId = it.closestCity?.id)
            it.copy(
                destinationForCity = location,
                isSheetExpanded = false,
            )
        }
    }

    fun clearFailure() {
        uiState.update { it.copy(failure = null) }
    }

    /**
     * Turns a tapped map feature into a selection by its "feature-type" and "id" properties; no
     * feature, no readable id or an unknown type clears the selection instead. Any exception while
     * handling is printed and the tap is dropped.
     */
    fun onFeatureClicked(feature: Feature?, force: Boolean = false) {
        try {
            val id = try {
                feature?.getStringProperty("id")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (feature != null && id != null) {
                val type = FeatureType.fromName(feature.getStringProperty("feature-type"))
                val point = feature.geometry() as? Point
                val latitude = point?.latitude()
                val longitude = point?.longitude()
                when (type) {
                    // A sector is selected only when the feature says it is available and the flow
                    // is at the sector step; other sector taps change nothing.
                    FeatureType.SECTOR -> {
                        if (feature.hasProperty("is_sector_available")) {
                            val available = feature.getBooleanProperty("is_sector_available")
                            if (available && isSectorStep()) {
                                selectSector(id)
                            }
                        }
                    }

                    // A minimal Vehicle with the tap's coordinates is selected until the detail
                    // loads, and the planned reservation id held by VehicleDetailScreenViewModel
                    // is cleared for this tap.
                    FeatureType.VEHICLE -> {
                        selectVehicle(
                            Vehicle(id, latitude, longitude, availableCommands = emptyList(), type = VehicleType.GENERAL),
                        )
                        VehicleDetailScreenViewModel.setPlannedReservationId(null)
                    }

                    FeatureType.CITY -> selectCity(id)

                    FeatureType.CHARGING_STATION -> selectChargingPoint(ChargingPoint(id, latitude, longitude))

                    else -> clearSelection(force)
                }
            } else {
                clearSelection(force)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without granted permission, including a result not yet known, it asks for permission instead
     * of moving.
     */
    fun onLocationButtonClicked() {
        if (uiState.value.locationPermission == true) {
            navigationEvents.value = MapViewContract.Effect.MoveToUserLocation
        } else {
            uiState.update { it.copy(requestPermission = true) }
        }
    }

    fun setNotification(mapNotification: MapNotification?) {
        uiState.update { it.copy(notification = mapNotification) }
    }

    fun getCurrentReservation() {
        launchLoading {
            tripRepository.getActiveTrip()
        }
    }

    fun initializeIfNeeded() {
        // Runs once; a later start while the city list is still empty loads the cities again.
        if (!initialized) {
            initialize()
            initialized = true
        } else if (state.value.cities.isEmpty()) {
            getCities()
        }
    }

    fun getEffects(): SingleLiveEvent<MapViewContract.Effect> = navigationEvents

    fun collapseSheet() {
        uiState.update { it.copy(isSheetExpanded = false) }
    }

    fun dismissPopup() {
        uiState.update { it.copy(mapFilterPresentation = it.mapFilterPresentation.copy(isShown = false)) }
    }

    /**
     * Stamps the current time, so each request is a new value for observers.
     */
    fun requestRefresh() {
        uiState.update { it.copy(refreshRequestedAt = System.currentTimeMillis()) }
    }

    fun getActions(): SingleLiveEvent<Any> = actions

    /**
     * Stores the result and clears the permission request. On success the last known location is
     * used only when it has both coordinates, updates start, and GPS reported off shows an
     * indefinite message, while a null GPS state shows none; denial shows
     * LocationPermissionFailure.
     */
    fun providePermissionResult(success: Boolean, gpsEnabled: Boolean?) {
        uiState.update {
            it.copy(
                locationPermission = success,
                gpsEnabled = gpsEnabled,
                requestPermission = false,
            )
        }
        if (success) {
            launchLoading {
                val lastLocation = locationRepository.getCurrentLocation()
                val location = if (lastLocation?.lat == null || lastLocation.lon == null) {
                    null
                } else {
                    lastLocation
                }
                uiState.update { it.copy(deviceLocation = location) }
            }
            locationRepository.startLocationUpdates()
            if (gpsEnabled != null && gpsEnabled == false) {
                showFailure(
                    Failure.ResolvedFailure(
                        R.string.gps_not_enabled_description,
                        length = SnackbarDuration.Indefinite,
                    ),
                )
            }
        } else {
            showFailure(LocationPermissionFailure)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Records each event for the resume collector in initialize before acting on it.
        lifecycleState.update { event }
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Outside an active planned reservation flow, a resume refreshes reservation,
                // trips, loyalty settings and the safety lock, tracks the screen, asks for
                // location permission again and clears events.
                if (!state.value.plannedReservationState.isActive) {
                    reloadPending = false
                    getCurrentReservation()
                    requestCurrentTrip()
                    requestLoyaltySettings()
                    trackScreen()
                    loadSafetyLockEnd()
                    uiState.update { it.copy(requestPermission = true) }
                    events.clear()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                // With a trip running and no reservation step, pausing opens the trip's detail on
                // an expanded sheet and drops the banner; a shown failure is cleared on every
                // pause.
                if (uiState.value.trip != null && !state.value.hasPlannedReservationStep) {
                    uiState.update {
                        it.copy(
                            showVehicleDetail = true,
                            isSheetExpanded = true,
                            notification = null,
                        )
                    }
                }
                uiState.update { it.copy(failure = null) }
            }

            Lifecycle.Event.ON_START -> {
                launchLoading {
                    uiState.update {
                        it.copy(
                            plannedReservationState = it.plannedReservationState.copy(
                            ),
                        )
                    }
                    // Each start refreshes the planned reservation info from the repository.
                    updatePlannedReservationInfo(plannedReservationRepository.fetchReservations())
                }
            }

            // Stops the location updates that providePermissionResult started.
            Lifecycle.Event.ON_DESTROY -> locationRepository.stopLocationUpdates()

            else -> Unit
        }
    }

    /**
     * Must be called before vehicle images can load; density sets their pixel size.
     */
    fun setGlide(glide: RequestManager, density: Float) {
        this.glide = glide
        this.density = density
    }

    /**
     * Returns the whole read-only state, the same flow as uiStateFlow.
     */
    fun getFilterPresentations(): StateFlow<MapUiState> = state

    val uiStateFlow: StateFlow<MapUiState> get() = state

    fun setUser(user: User?) {
        uiState.update { it.copy(user = user) }
    }

    fun clearMessage() {
        uiState.update { it.copy(warningMessageAsGeneral = null) }
    }

    fun hideVehicleDetail() {
        uiState.update { it.copy(showVehicleDetail = false) }
    }

    fun dismissBanner() {
        uiState.update { it.copy(notification = null) }
    }

    fun requestCurrentTrip() {
        launchLoading {
            tripRepository.refreshTrips()
        }
    }

    fun requestLoyaltySettings() {
        // Uses LoyaltySettingsCallback as the handler for the settings.
        requestLoyaltySettings(LoyaltySettingsCallback)
    }

    /**
     * Routes screen events to their handlers; events not listed are ignored.
     */
    fun handleEvent(event: MapViewContract.Event) {
        when (event) {
            is MapViewContract.Event.OnScreenStarted -> onScreenStarted()
            is MapViewContract.Event.OnMapFilterStateChanged -> onMapFilterStateChanged(event)
            is MapViewContract.Event.OnHideMapFilterPopup -> hideFiltersPopup()
            is MapViewContract.Event.GoToReservationConfirmation -> onGoToReservationConfirmation()
            is MapViewContract.Event.OnReservationCanceled -> resetPlannedReservation()
            is MapViewContract.Event.OnHideSectors -> onHideSectors()
            is MapViewContract.Event.OnPlannedReservationClicked -> onPlannedReservationClicked()
            is MapViewContract.Event.SelectReservedCar -> onSelectReservedCar(event)
            is MapViewContract.Event.ShowPlannedReservationReview -> showPlannedReservationReview()
            is MapViewContract.Event.HidePlannedReservationReview -> hidePlannedReservationReview()
            is MapViewContract.Event.OnShowSectors -> onShowSectors(event.sectors)
            is MapViewContract.Event.GoToNextReservationStep -> goToNextReservationStep()
            is MapViewContract.Event.GoToPreviousReservationStep -> goToPreviousReservationStep()
            is MapViewContract.Event.OnPlannedReservationFinished -> onPlannedReservationFinished()
            is MapViewContract.Event.OnPlannedReservationFlowCanceled -> onPlannedReservationFlowCanceled()
            is MapViewContract.Event.OnPlannedReservationPaymentSucceed -> {
                // Payment success jumps straight to CONFIRMATION, without the reservation refresh
                // that GoToReservationConfirmation adds.
                uiState.update {
                    it.copy(
                        plannedReservationState = it.plannedReservationState.copy(
                            step = MapUiState.PlannedReservationStep.CONFIRMATION,
                        ),
                    )
                }
            }

            is MapViewContract.Event.DeselectVehicle -> {
                // Clears both selection fields directly, skipping the enabled check and the
                // stored-car reset in selectVehicle.
                uiState.update {
                    it.copy(
                        clickedMarkerVehicleId = null,
                        selectedMarkerVehicle = null,
                    )
                }
            }

            is MapViewContract.Event.ZoomToAllSectors -> {
                // Same fixed camera move as onShowSectors, leaving sectors and markers unchanged.
                val zoom = if (isSectorStep()) 12.0 else 11.5
                viewModelScope.launch(Dispatchers.Main) {
                    val offset = Pair(0, 0.01)
                    getEffects().value = MapViewContract.Effect.MoveToCoordinate(
                        4.883344,
                        52.351589 - offset.second,
                        zoom,
                    )
                }
            }

            is MapViewContract.Event.ZoomToSelectedSector -> selectSector(event.sectorId)
            is MapViewContract.Event.OnLocationButtonClicked -> onLocationButtonClicked()
            else -> Unit
        }
    }

    /**
     * Opens the detail, selects a minimal Vehicle for the id without force, then loads the detail;
     * since showLoading is true the panel opens whatever instantReserve says.
     */
    fun reserveVehicle(vehicleId: String, source: String? = null, instantReserve: Boolean = false) {
        uiState.update {
            it.copy(
                showVehicleDetail = true,
                isSheetExpanded = false,
            )
        }
        selectVehicle(
            Vehicle(vehicleId, availableCommands = emptyList(), type = VehicleType.GENERAL),
            false,
            source,
        )
        getVehicleDetail(true, instantReserve)
    }
}
