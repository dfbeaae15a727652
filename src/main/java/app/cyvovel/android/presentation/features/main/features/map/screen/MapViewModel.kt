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
import app.cyvovel.android.presentation.common.analytics.trackingInstance
import app.cyvovel.android.presentation.common.ext.dayOfWeekNumber
import app.cyvovel.android.presentation.common.ext.launchWithLoading
import app.cyvovel.android.presentation.common.ext.resized
import app.cyvovel.android.presentation.common.ext.viewModelScope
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

@ExperimentalMaterialApi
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

    object LocationPermissionFailure : Failure.FeatureFailure()

    class ScreenBounds(
        val center: DoubleArray,
        val northeast: DoubleArray,
        val southwest: DoubleArray,
        val visibleNortheast: DoubleArray,
        val visibleSouthwest: DoubleArray,
        val zoom: Double,
    )

    private lateinit var glide: RequestManager
    private var density: Float = 0f
    private var job: Job? = null
    private var initialized = false
    private var reloadPending = false
    private var lastBounds: LocationBounds? = null

    private val navigationEvents = SingleLiveEvent<MapViewContract.Effect>()
    private val uiState = MutableStateFlow(MapUiState(isLoading = true))
    private val state: StateFlow<MapUiState> = uiState.asStateFlow()
    private val actions = SingleLiveEvent<Any>()
    private val screenBounds = MutableStateFlow<ScreenBounds?>(null)
    private val vehiclesForCameraPosition = MutableSharedFlow<List<Vehicle>>()
    private val lifecycleState = MutableStateFlow(Lifecycle.Event.ON_RESUME)
    private val cameraPositionMutex = Mutex()
    private val vehiclesForCameraPositionMutex = Mutex()
    private val events: MutableList<MapViewContract.Event> = mutableListOf()

    init {
        if (initialized) {
            initialize()
        }
        getDeviceLocation()
        obserActiveTrips()
        observeActiveReservations()
        observeActiveChargingPoint()
        viewModelScope {
            val info = plannedReservationRepository.getReservationsInfo()
            // A reservation awaiting confirmation is confirmed at startup. The info read before
            // confirming is then stored.
            if (info?.status == "awaiting_confirmation") {
                plannedReservationRepository.confirmReservation(info.id)
            }
            plannedReservationRepository.updateReservationsInfo(info)
        }
        val hasUpcomingReservation =
            state.value.plannedReservation.mode != MapUiState.PlannedReservationMode.NoReservation &&
                state.value.plannedReservation.mode != MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture
        // Refreshes the planned reservation every minute while one is upcoming
        viewModelScope {
            do {
                val info = plannedReservationRepository.getReservationsInfo()
                updatePlannedReservationInfo(info)
                delay(60000L)
            } while (info != null && hasUpcomingReservation)
        }
    }

    val transformToClosestCity: suspend (List<City>, GpsLocation?, City?) -> City? = { cities, _, current ->
        current ?: cities.firstOrNull()
    }

    /**
     * The stored end is set to 0 first, so the reload below puts 0 into state.
     */
    fun clearSafetyLockAndReset() {
        prefs.edit().putLong("SAFETY_LOCK_END_MILLIS", 0L).apply()
        loadSafetyLockEnd()
    }

    private fun hidePlannedReservationReview() {
        uiState.update {
            it.copy(
                geofence = null,
                plannedReservation = it.plannedReservation.copy(isReviewVisible = false),
            )
        }
        viewModelScope {
            getVehiclesForCamera()
        }
    }

    fun setJob(job: Job?) {
        this.job = job
    }

    fun getJob(): Job? = job

    private fun initialize() {
        getMarkers()
        getCities()
        getGeofence()
        requestCurrentTrip()
        getCurrentReservation()
        refreshDestinationBasedEnabled()
        viewModelScope {
            uiState.map { it.selectedVehicleId }.distinctUntilChanged().collect {
                updateVehicleSelection()
            }
        }
        viewModelScope {
            uiState.distinctUntilChangedBy { it.selectedVehicle }.collect {
                getWalkingRoute()
            }
        }
        launchWithLoading(::setLoading, ::showFailure) {
            lifecycleState.collect { event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    getVehiclesForCamera()
                }
            }
        }
    }

    private fun updateFilterSelection(filterType: FilterType, isSelected: Boolean) {
        uiState.update { mapUiState ->
            mapUiState.copy(
                filtersPopup = mapUiState.filtersPopup.copy(
                    filters = mapUiState.filtersPopup.filters.map {
                        if (it.type == filterType) it.copy(isSelected = isSelected) else it
                    },
                ),
            )
        }
    }

    private fun isSectorStep(): Boolean =
        state.value.plannedReservation.step == MapUiState.PlannedReservationStep.SECTOR

    /**
     * Emits the effect, restyles the sector geofence and recolors the sector markers. It then
     * moves the camera to zoom 13.5, with the second coordinate lowered by 0.01.
     */
    private fun selectSector(sectorId: String?) {
        navigationEvents.value = MapViewContract.Effect.SelectSector(sectorId)
        uiState.update { mapUiState ->
            val collection = FeatureCollection.fromFeatures(
                mapZonesStyler.styleSectors(state.value.sectors, sectorId),
            )
            mapUiState.copy(
                geofence = GeofencePresentation(collection),
                visibleMarkers = mapUiState.visibleMarkers.map { marker ->
                    if (marker is SectorMarker) {
                        marker.copy(
                            color = if (marker.id == sectorId) {
                                4278190080L
                            } else if (!marker.isAvailable) {
                                4286807691L
                            } else {
                                4288365055L
                            },
                            isSelected = marker.id == sectorId,
                        )
                    } else {
                        marker
                    }
                },
            )
        }
        zoomToSector(sectorId, 13.5, Pair(0.0, 0.01))
    }

    private fun setLoading(currently: Boolean) {
        uiState.update { it.copy(isLoading = currently) }
    }

    private fun refreshDestinationBasedEnabled() {
        val enabled = firebaseRemoteConfig.getBoolean("destinationBasedEnabled")
        uiState.update {
            it.copy(footerState = it.footerState.copy(destinationBasedEnabled = enabled))
        }
    }

    /**
     * Rounds from the decimal string, not the binary double, so HALF_EVEN applies to the printed
     * digits. For example, 4.883345 at scale 5 becomes 4.88334 and 4.883355 becomes 4.88336.
     */
    private fun DoubleArray.roundCoordinates(scale: Int): DoubleArray =
        map {
            BigDecimal(it.toString()).setScale(scale, RoundingMode.HALF_EVEN).toDouble()
        }.toDoubleArray()

    private fun obserActiveTrips() {
        viewModelScope {
            try {
                tripRepository.observeActiveTrip().collect {
                    getVehiclesForCamera()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null only for the car filter with no vehicle selected; updateGeofence then clears
     * the geofence instead of loading one.
     */
    private fun resolveVehicleType(mapUiState: MapUiState): VehicleType? =
        if (mapUiState.selectedVehicle == null && mapUiState.footerState.filter == MapFilter.CAR) {
            null
        } else {
            when (mapUiState.footerState.filter) {
                MapFilter.MOPED -> VehicleType.MOPED
                MapFilter.CAR -> VehicleType.CAR
            }
        }

    private fun observeActiveChargingPoint() {
        viewModelScope {
            // Deduplicated by id and with nulls dropped, so deselecting or reselecting the same
            // point sends no request.
            uiState.map { it.selectedChargingPoint?.id }
                .distinctUntilChanged()
                .filterNotNull()
                .collect { requestChargingPoint(it) }
        }
    }

    private fun showPlannedReservationReview() {
        // This and the next coroutine run independently, so the review may appear before or after
        // the sector is drawn.
        viewModelScope {
            if (plannedReservationRepository.getReservationSummary().reservationId != null) {
                uiState.update {
                    it.copy(
                        footerState = it.footerState.copy(filter = MapFilter.CAR),
                        plannedReservation = it.plannedReservation.copy(isReviewVisible = true),
                    )
                }
            }
        }
        viewModelScope {
            val sectorInfo = plannedReservationRepository.getReservationSummary().sectorInfo
            if (sectorInfo != null) {
                // Built from the summary with isAvailable set to true and the remaining text
                // fields left empty.
                val sector = SectorAvailabilityInfo(
                    sectorInfo.id,
                    true,
                    SectorCenter(sectorInfo.center, ""),
                    "",
                    sectorInfo.geoFeature,
                    "",
                    "",
                )
                // Replaces sectors and markers with this single sector before zoomToSector runs,
                // because zoomToSector only finds sectors already in state.
                uiState.update { mapUiState ->
                    val markers = listOf(
                        SectorMarker(
                            sector.id,
                            sector.center.coordinates[1],
                            sector.center.coordinates[0],
                            false,
                            4278190080L,
                            true,
                            sector.isAvailable,
                        ),
                    )
                    val collection = FeatureCollection.fromFeatures(
                        mapZonesStyler.styleSectors(listOf(sector), sector.id),
                    )
                    mapUiState.copy(
                        geofence = GeofencePresentation(collection),
                        sectors = listOf(sector),
                        visibleMarkers = markers,
                    )
                }
                zoomToSector(sector.id, 14.0, Pair(0.0, 0.006))
            }
        }
    }

    private fun observeActiveReservations() {
        viewModelScope {
            try {
                tripRepository.observeActiveReservation().collect {
                    updateVehicleSelection()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Day and hour come from the device clock at the moment the screen resumed.
     */
    private fun trackScreen() {
        val now = LocalDateTime.now()
        val dayOfWeek = dayOfWeekNumber(now.dayOfWeek)
        val hour = now.hour
        viewModelScope {
            // Waits up to 5 seconds for loading to finish before tracking. The day and hour were
            // captured when the call was made, not when the wait ended.
            val result = withTimeoutOrNull(5000L) {
                uiState.first { !it.isLoading }
                tracking.track(
                    TrackingEvent.mapScreen(),
                    "day_of_week" to dayOfWeek,
                    "hour_of_day" to hour,
                )
            }
            // Tracks without distance when the wait timed out
            if (result == null) {
                trackingInstance().track(
                    TrackingEvent.mapScreen(),
                    "dts" to null,
                    "day_of_week" to dayOfWeek,
                    "hour_of_day" to hour,
                )
            }
        }
    }

    private fun goToNextReservationStep() {
        val step = state.value.plannedReservation.step
        // A null step counts as index 0, so the first "next" goes to the second entry. At the last
        // entry nothing changes.
        val index = if (step != null) MapUiState.PlannedReservationStep.entries.indexOf(step) else 0
        if (MapUiState.PlannedReservationStep.entries.size > index + 1) {
            val newStep = MapUiState.PlannedReservationStep.entries[index + 1]
            uiState.update {
                it.copy(plannedReservation = it.plannedReservation.copy(step = newStep))
            }
        }
    }

    private fun updateVehicleMarkers() {
        val mapUiState = state.value
        val vehicleType = when (mapUiState.footerState.filter) {
            MapFilter.MOPED -> VehicleType.MOPED
            MapFilter.CAR -> VehicleType.CAR
        }
        // Markers that are not vehicles always pass the type filter.
        val markers = mapUiState.markers
            .filter { it !is VehicleMarkerData || it.vehicleType == vehicleType }
            .map { marker ->
                val filters = mapUiState.filtersPopup.filters
                // A filter missing from the popup list counts as selected, so it hides nothing.
                val moped25 = filters.firstOrNull { it.type == FilterType.MOPED_25 }
                val hide25 = moped25 != null && !moped25.isSelected
                val moped45 = filters.firstOrNull { it.type == FilterType.MOPED_45 }
                val hide45 = moped45 != null && !moped45.isSelected
                if (marker is VehicleMarkerData) {
                    // The 25 filter hides only moped markers with maxSpeed 25, while the 45 filter
                    // hides any marker with maxSpeed 45, whatever its vehicle type.
                    val hidden = (marker.vehicleType == VehicleType.MOPED && hide25 && marker.maxSpeed == 25) ||
                        (hide45 && marker.maxSpeed == 45)
                    if (hidden) null else marker
                } else {
                    marker
                }
            }
        uiState.update { it.copy(visibleMarkers = markers.filterNotNull()) }
    }

    private fun goToPreviousReservationStep() {
        val step = state.value.plannedReservation.step
        val index = if (step != null) MapUiState.PlannedReservationStep.entries.indexOf(step) else 0
        // At the first entry, or with a null step, nothing changes.
        if (index > 0) {
            val newStep = MapUiState.PlannedReservationStep.entries[index - 1]
            uiState.update {
                it.copy(plannedReservation = it.plannedReservation.copy(step = newStep))
            }
        }
    }

    private fun updateGeofence(vehicle: Vehicle?) {
        // The type is resolved before the planned-reservation check, but the geofence is left
        // untouched while a planned reservation is active.
        val vehicleType = resolveVehicleType(uiState.value)
        if (state.value.isPlannedReservationActive) {
            return
        }
        if (vehicleType == null) {
            uiState.update { it.copy(geofence = null) }
            return
        }
        viewModelScope(onError = { }) {
            val city = uiState.value.selectedCity
            // Service areas are requested for the selected city plus its related cities; with no
            // city the list may be empty.
            val cityIds = listOfNotNull(city?.id) +
                (uiState.value.selectedCity?.relatedCityIds ?: emptyList())
            getServiceAreas(GetServiceAreas.Params(vehicleType, cityIds, vehicle?.id)) { either ->
                either.fold(::showFailure) { geofence ->
                    if (resolveVehicleType(uiState.value) == vehicleType) {
                        uiState.update { it.copy(geofence = geofence) }
                    }
                }
            }
        }
    }

    private fun onGoToReservationConfirmation() {
        uiState.update {
            it.copy(
                plannedReservation = it.plannedReservation.copy(
                    step = MapUiState.PlannedReservationStep.CONFIRMATION,
                ),
            )
        }
        viewModelScope {
            updatePlannedReservationInfo(plannedReservationRepository.getReservationsInfo())
        }
    }

    private fun updatePlannedReservationInfo(plannedReservationInfo: ReservationsInfo?) {
        viewModelScope {
            // Returns before touching the footer, so it stays hidden unless the repository holds a
            // planned reservation.
            if (!plannedReservationRepository.hasPlannedReservation()) {
                return@viewModelScope
            }
            uiState.update {
                it.copy(
                    footerState = it.footerState.copy(
                        plannedReservation = it.footerState.plannedReservation.copy(isVisible = true),
                    ),
                )
            }
            val status = plannedReservationInfo?.status
            // Only "confirmed" and "vehicle_assigned" keep the reservation on screen. Any other
            // status, or no info at all, resets both reservation modes to NoReservation.
            if (plannedReservationInfo == null || (status != "confirmed" && status != "vehicle_assigned")) {
                resetPlannedReservation()
                return@viewModelScope
            }
            val summary = plannedReservationRepository.getReservationSummary()
            // Requires a start time; if startTime is null, `!!` throws here.
            val startCalendar = summary.startTime?.calendar!!
            val millisUntilStart = timeFormatter.millisUntil(startCalendar)
            // 86,400,000 ms is 24 hours and 3,600,000 ms is 1 hour.
            val within24h = millisUntilStart < 86400000
            val within1h = millisUntilStart < 3600000
            val started = millisUntilStart < 0L
            // Worked example: 5,400,000 ms gives hours = 1.5, minutes = 30 and fullHours = 1, so
            // remaining is "1h 30m". At 2,700,000 ms the hour part is dropped, giving "45m".
            val hours = millisUntilStart / 60f / 60f / 1000f
            val minutes = hours % 1f * 60f
            val fullHours = floor(hours).toInt()
            val remaining = (if (fullHours != 0) "${fullHours}h " else "") + minutes.toInt() + "m"

            // The assigned-car info is cleared or refreshed here, before the mode is built,
            // because the modes below read its label back from the repository.
            if (plannedReservationInfo.vehicleId == null) {
                plannedReservationRepository.setAssignedCarInfo(null)
            } else {
                val vehicle = vehicleRepository.getVehicle(plannedReservationInfo.vehicleId ?: "")
                plannedReservationRepository.setAssignedCarInfo(
                    PlannedReservation.AssignedCarInfo(
                        vehicle.licensePlate ?: "",
                        vehicle.model.name ?: "",
                        vehicle.color ?: "",
                    ),
                )
            }

            // Branch order matters. A start in the past is also under 24h and under 1h, so
            // `started` must be tested first. An assigned vehicle must win over the 1h case. A
            // past start with no vehicle falls into the within1h branch, since negative values are
            // below an hour.
            val mode = when {
                plannedReservationInfo.vehicleId != null && started ->
                    MapUiState.PlannedReservationMode.RideHasStated(
                        plannedReservationInfo.vehicleId ?: "",
                        summary.reservationId ?: "",
                        plannedReservationRepository.getAssignedCarInfo()?.label ?: "",
                        timeFormatter.formatTime(startCalendar),
                    )

                plannedReservationInfo.vehicleId != null && within24h ->
                    MapUiState.PlannedReservationMode.VehicleAssigned(
                        remaining,
                        plannedReservationInfo.vehicleId ?: "",
                        summary.reservationId ?: "",
                        plannedReservationRepository.getAssignedCarInfo()?.label ?: "",
                    )

                within1h ->
                    MapUiState.PlannedReservationMode.ActiveReservationWithin1h(
                        remaining,
                        summary.sectorInfo?.name ?: "",
                    )

                within24h -> {
                    val interval = timeFormatter.getInterval(startCalendar, summary.passInfo?.duration ?: 0)
                    MapUiState.PlannedReservationMode.ActiveReservationWithin24h(
                        "${interval.start} - ${interval.end}",
                        remaining,
                    )
                }

                else -> MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture
            }

            val date = timeFormatter.formatDate(startCalendar)
            val interval = timeFormatter.getInterval(startCalendar, summary.passInfo?.duration ?: 0)
            uiState.update {
                it.copy(
                    footerState = it.footerState.copy(
                        plannedReservation = it.footerState.plannedReservation.copy(
                            mode = mode,
                            isVisible = true,
                            dateText = "$date, ${interval.start}",
                        ),
                    ),
                    plannedReservation = it.plannedReservation.copy(
                        mode = mode,
                        isActive = it.plannedReservation.step != null,
                    ),
                )
            }
        }
    }

    private fun onMapFilterStateChanged(event: MapViewContract.Event.OnMapFilterStateChanged) {
        updateFilterSelection(event.filterType, event.isSelected)
        ensureMopedFilterSelected(event)
        stateProvider.setFilterState(event.filterType, event.isSelected)
        updateVehicleMarkers()
    }

    private fun loadSafetyLockEnd() {
        val end = prefs.getLong("SAFETY_LOCK_END_MILLIS", 0L)
        uiState.update { it.copy(safetyLockEndMillis = end) }
    }

    /**
     * Looks the sector up in the current state, so it must run after the state holds the sector.
     * An unknown or null id moves nothing. The offset is subtracted from the center, e.g.
     * Pair(0.0, 0.01) moves only the second coordinate, by 0.01.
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

    private fun onPlannedReservationClicked() {
        tracking.trackEvent("map_plan_reservation_cta")
        clearSelection(true)
        uiState.update {
            it.copy(
                plannedReservation = MapUiState.PlannedReservationState(
                    step = MapUiState.PlannedReservationStep.DATE_AND_TIME,
                    isActive = true,
                ),
            )
        }
    }

    private fun onPlannedReservationFinished() {
        uiState.update {
            it.copy(
                plannedReservation = it.plannedReservation.copy(
                    step = null,
                    isActive = false,
                ),
            )
        }
        viewModelScope {
            updateGeofence(null)
            getVehiclesForCamera()
            updatePlannedReservationInfo(plannedReservationRepository.getReservationsInfo())
        }
    }

    private fun onPlannedReservationFlowCanceled() {
        uiState.update {
            it.copy(plannedReservation = MapUiState.PlannedReservationState())
        }
        viewModelScope {
            updateGeofence(null)
            getVehiclesForCamera()
        }
    }

    private fun onScreenStarted() {}

    /**
     * The car filter is switched first, so the reserved car is loaded under the car modality.
     */
    private fun onSelectReservedCar(event: MapViewContract.Event.SelectReservedCar) {
        onModalityFilterClicked(MapFilter.CAR)
        VehicleDetailScreenViewModel.setPlannedReservationId(event.reservationId)
        navigationEvents.value = MapViewContract.Effect.SelectCarForPlannedReservation(event.reservationId)
        uiState.update {
            it.copy(
                selectedVehicleId = event.vehicleId,
                isSheetExpanded = false,
            )
        }
        viewModelScope {
            val vehicle = vehicleRepository.getVehicle(event.vehicleId)
            // The vehicle is selected on Main after a 500 ms pause. `force` = true bypasses the
            // selection-enabled check.
            delay(500L)
            viewModelScope.launch(Dispatchers.Main) {
                selectVehicle(vehicle, true)
            }
        }
    }

    /**
     * Always moves to the same fixed coordinate: zoom 12 in the sector step and 11.5 otherwise.
     */
    private fun onShowSectors(sectors: List<SectorAvailabilityInfo>, selectedSectorId: String? = null) {
        val sectorStep = isSectorStep()
        val zoom = if (sectorStep) 12.0 else 11.5
        viewModelScope.launch(Dispatchers.Main) {
            val offset = Pair(0, 0.01)
            getEffects().value = MapViewContract.Effect.MoveToCoordinate(
                4.883344,
                52.351589 - offset.second,
                zoom,
            )
        }
        uiState.update { mapUiState ->
            val collection = FeatureCollection.fromFeatures(
                mapZonesStyler.styleSectors(sectors, selectedSectorId),
            )
            val presentation = GeofencePresentation(collection)
            // Only in the sector step do sectors become markers, and only the available ones;
            // otherwise the visible markers are cleared.
            val markers = if (sectorStep) {
                sectors.filter { it.isAvailable }.map { sector ->
                    SectorMarker(
                        sector.id,
                        sector.center.coordinates[1],
                        sector.center.coordinates[0],
                        sector.id == selectedSectorId,
                        if (sector.isAvailable) 4288365055L else 4286807691L,
                        false,
                        sector.isAvailable,
                    )
                }
            } else {
                emptyList()
            }
            mapUiState.copy(
                geofence = presentation,
                sectors = sectors,
                visibleMarkers = markers,
            )
        }
    }

    private fun selectCity(featureId: String) {
        uiState.update {
            it.copy(
                selectedCityFeatureId = featureId,
                isSheetExpanded = false,
            )
        }
    }

    /**
     * During the sector step only the sector is cleared. Otherwise a selected charging point is
     * cleared first, and the vehicle is cleared only when no charging point is selected.
     */
    private fun clearSelection(force: Boolean) {
        if (state.value.plannedReservation.step != MapUiState.PlannedReservationStep.SECTOR) {
            if (uiState.value.selectedChargingPoint != null) {
                selectChargingPoint(null)
            } else {
                selectVehicle(null, force)
            }
        } else {
            selectSector(null)
        }
    }

    private fun updateVehicleSelection() {
        val selectedId = uiState.value.selectedVehicleId
        if (selectedId == null) {
            uiState.update { mapUiState ->
                mapUiState.copy(
                    markers = mapUiState.markers.map {
                        if (it is VehicleMarkerData) it.copy(isSelected = false) else it
                    },
                    selectedVehicle = null,
                )
            }
            return
        }
        uiState.update { mapUiState ->
            val vehicleId = if (mapUiState.selectedVehicle?.id != selectedId) {
                selectedId
            } else {
                mapUiState.selectedVehicle?.id ?: selectedId
            }
            val vehicle = Vehicle(vehicleId, tags = emptyList(), type = VehicleType.GENERAL)
            mapUiState.copy(
                markers = mapUiState.markers.map {
                    if (it is VehicleMarkerData) it.copy(isSelected = it.id == selectedId) else it
                },
                selectedVehicle = vehicle,
            )
        }
    }

    private fun showFailure(failure: Failure) {
        uiState.update { it.copy(failure = failure) }
    }

    private fun getCities() {
        getCitiesUseCase(UseCase.None()) { either ->
            either.fold({ }, { getClosestVisualCity() })
        }
    }

    private fun getClosestVisualCity() {
        try {
            getCitiesUseCase(UseCase.None()) { either ->
                either.fold({ }, { updateGeofence(null) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until setGlide has run, or for a blank url.
     */
    private fun loadVehicleImage(url: String) {
        if (url.isNotBlank()) {
            if (::glide.isInitialized) {
                glide.asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        uiState.update { mapUiState ->
                            val images = mapUiState.vehicleImages
                            // Bitmaps are resized to 48 dp in pixels, e.g. 132 × 132 at density
                            // 2.75. putIfAbsent keeps the first bitmap loaded for a url.
                            val size = 48f
                            images.putIfAbsent(
                                url,
                                resource.resized((size * density).toInt(), (size * density).toInt()),
                            )
                            mapUiState.copy(vehicleImages = images)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                })
            }
        }
    }

    private fun selectChargingPoint(point: ChargingPoint?) {
        uiState.update { mapUiState ->
            if (mapUiState.selectedChargingPoint?.id != point?.id) {
                if (point != null) {
                    tracking.track(TrackingEvent.chargingPointSelected())
                }
                mapUiState.copy(
                    selectedChargingPoint = point,
                    isSheetExpanded = false,
                )
            } else {
                mapUiState
            }
        }
    }

    private fun getDeviceLocation() {
        viewModelScope {
            locationRepository.get().collect { location ->
                uiState.update { it.copy(userLocation = location) }
            }
        }
    }

    private fun selectVehicle(vehicle: Vehicle?, force: Boolean = false, source: String? = null) {
        // A null vehicle always counts as a change; choosing the vehicle that is already selected
        // is a no-op.
        uiState.update { mapUiState ->
            val changed = !(mapUiState.selectedVehicle?.id == vehicle?.id && vehicle != null)
            // Moving away from a selected car clears the stored last-selected car.
            if (changed && mapUiState.selectedVehicle?.type == VehicleType.CAR) {
                Prefs.setLastSelectedCar(prefs, null)
            }
            // Without `force`, nothing changes while vehicle selection is disabled.
            if ((mapUiState.isVehicleSelectionEnabled || force) && changed) {
                mapUiState.copy(
                    selectedVehicleId = vehicle?.id,
                    selectedVehicleSource = source,
                    isSheetExpanded = false,
                )
            } else {
                mapUiState
            }
        }
    }

    private fun getFilteredVehicles() {
        viewModelScope {
            combine(
                vehiclesForCameraPosition,
                uiState.distinctUntilChangedBy { it.footerState.filter },
            ) { vehicles, _ -> vehicles }
                .collect { vehicles ->
                    vehicles.forEach { vehicle ->
                        vehicle.model.imageUrl?.let { loadVehicleImage(it) }
                    }
                    updateVehicleMarkers()
                }
        }
    }

    private fun getGeofence() {
        viewModelScope {
            // Reloads the geofence only when the selected vehicle id or the modality changes.
            uiState.distinctUntilChangedBy { it.selectedVehicle?.id to it.footerState.filter }
                .map { it.selectedVehicle }
                .collect { updateGeofence(it) }
        }
    }

    @OptIn(FlowPreview::class)
    private fun getMarkers() {
        // Keyed on the center as a list, because two DoubleArrays never compare equal by value.
        // With the center rounded to 5 decimals, small camera jitter is not a new position. The
        // 500 ms debounce then waits for the camera to settle before loading.
        val cameraFlow = screenBounds.distinctUntilChangedBy { it?.center?.toList() }.debounce(500L)
        viewModelScope {
            cameraFlow.collect {
                getVehiclesForCamera()
            }
        }
    }

    private fun getVehicleDetail(showLoading: Boolean = false, afterReserve: Boolean = false) {
        val vehicleId = uiState.value.selectedVehicleId
        if (vehicleId == null) {
            uiState.update { it.copy(selectedVehicle = null) }
            return
        }
        try {
            getVehicleDetail.invoke(GetVehicle.Params(vehicleId, true)) { either ->
                either.fold(::showFailure) { vehicle ->
                    uiState.update {
                        it.copy(
                            selectedVehicle = vehicle,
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
     * Skipped during the sector step and below zoom 10, so sector markers are not replaced by
     * vehicles and wide views trigger no loads.
     */
    private suspend fun getVehiclesForCamera() {
        if (isSectorStep()) {
            return
        }
        val bounds = screenBounds.value ?: return
        if (bounds.zoom < 10.0) {
            return
        }
        // lastBounds keeps the visible area, while the request below uses the full camera bounds.
        lastBounds = LocationBounds(
            Location(bounds.visibleNortheast[0], bounds.visibleNortheast[1]),
            Location(bounds.visibleSouthwest[0], bounds.visibleSouthwest[1]),
        )
        val cameraBounds = LocationBounds(
            Location(bounds.northeast[0], bounds.northeast[1]),
            Location(bounds.southwest[0], bounds.southwest[1]),
        )
        val city = uiState.value.selectedCity
        val vehicleType = when (state.value.footerState.filter) {
            MapFilter.MOPED -> VehicleType.MOPED
            MapFilter.CAR -> VehicleType.CAR
        }
        val fetchVehicles: suspend () -> Unit = {
            cameraPositionMutex.withLock {
                try {
                    getVehiclesForBounds.load(
                        GetVehiclesForBounds.Params(city, cameraBounds, listOf(vehicleType)),
                        { failure -> showFailure(failure) },
                        { vehicles ->
                            if (uiState.value.selectedCity == city) {
                                viewModelScope { vehiclesForCameraPosition.emit(vehicles) }
                            }
                        },
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (vehicleType != VehicleType.CAR || plannedReservationRepository.getReservationSummary().reservationId == null) {
            fetchVehicles()
            return
        }
        // With a planned car reservation only the reserved car is shown
        val reservedVehicleId = plannedReservationRepository.getReservationsInfo()?.vehicleId
        if (reservedVehicleId == null) {
            fetchVehicles()
            return
        }
        // The reserved car stands in for the whole camera result, and its image is requested
        // before it is emitted.
        val vehicle = vehicleRepository.getVehicle(reservedVehicleId)
        vehicle.model.imageUrl?.let { loadVehicleImage(it) }
        vehiclesForCameraPosition.emit(listOf(vehicle))
        getFilteredVehicles()
    }

    /**
     * The marker is marked selected right away, before the charging point details finish loading.
     */
    private fun requestChargingPoint(id: String) {
        uiState.update { mapUiState ->
            mapUiState.copy(
                markers = mapUiState.markers.map {
                    if (it is ChargingPointMarkerData) it.copy(isSelected = it.id == id) else it
                },
            )
        }
        launchWithLoading(
            { loading -> uiState.update { it.copy(isChargingPointLoading = loading) } },
            ::showFailure,
        ) {
            try {
                val point = cityRepository.getChargingPoint(id)
                uiState.update { it.copy(selectedChargingPoint = point) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests a route only for a selected vehicle with a latitude and no directions yet; the
     * longitude must then be present too.
     */
    private fun getWalkingRoute() {
        val latitude = uiState.value.selectedVehicle?.latitude
        val longitude = uiState.value.selectedVehicle?.longitude
        if (latitude != null) {
            if (uiState.value.selectedVehicle != null && uiState.value.selectedVehicle?.directions == null) {
                try {
                    getWalkingRoute.invoke(GetWalkingRoute.Params(latitude, longitude!!)) { either ->
                        either.fold({ }) { directions: Directions ->
                            uiState.update {
                                it.copy(selectedVehicle = it.selectedVehicle?.copy(directions = directions))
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
     * Runs after updateFilterSelection, so it sees the new state. Changing one moped speed filter
     * turns the other back on if it was off, so both cannot end up deselected this way.
     */
    private fun ensureMopedFilterSelected(event: MapViewContract.Event.OnMapFilterStateChanged) {
        val filters = state.value.filtersPopup.filters
        val moped25 = filters.firstOrNull { it.type == FilterType.MOPED_25 }
        val moped45 = filters.firstOrNull { it.type == FilterType.MOPED_45 }
        if (event.filterType == FilterType.MOPED_25 && moped45 != null && !moped45.isSelected) {
            updateFilterSelection(FilterType.MOPED_45, true)
        }
        if (event.filterType == FilterType.MOPED_45 && moped25 != null && !moped25.isSelected) {
            updateFilterSelection(FilterType.MOPED_25, true)
        }
    }

    private fun requestLoyaltySettings(onSettings: (Any?) -> Unit) {
        viewModelScope {
            getCoinMeterSettings.getSettings(GetCoinMeterSettingsUseCase.Params()).collect { settings ->
                onSettings(settings)
            }
        }
    }

    private fun hideFiltersPopup() {
        uiState.update {
            it.copy(filtersPopup = it.filtersPopup.copy(isVisible = false))
        }
    }

    /**
     * isActive keeps its current value; only both reservation modes are reset.
     */
    private fun resetPlannedReservation() {
        uiState.update {
            it.copy(
                footerState = it.footerState.copy(
                    plannedReservation = it.footerState.plannedReservation.copy(
                        mode = MapUiState.PlannedReservationMode.NoReservation,
                    ),
                ),
                plannedReservation = it.plannedReservation.copy(
                    mode = MapUiState.PlannedReservationMode.NoReservation,
                    isActive = state.value.isPlannedReservationActive,
                ),
            )
        }
    }

    /**
     * Choosing the current filter is a no-op. The filter name is sent lowercased, e.g. "moped".
     */
    fun onModalityFilterClicked(newFilter: MapFilter) {
        if (uiState.value.footerState.filter == newFilter) {
            return
        }
        // The geofence is cleared before switching to cars, because without a selected vehicle no
        // car geofence loads.
        if (newFilter == MapFilter.CAR) {
            uiState.update { it.copy(geofence = null) }
        }
        uiState.update {
            it.copy(footerState = uiState.value.footerState.copy(filter = newFilter))
        }
        tracking.trackEvent("map_filter_int", "modality" to newFilter.name.lowercase())
        configurationWrapper.setModality(newFilter.name.lowercase())
        viewModelScope {
            getVehiclesForCamera()
        }
    }

    fun showFiltersPopup() {
        uiState.update {
            it.copy(filtersPopup = it.filtersPopup.copy(isVisible = true))
        }
    }

    fun addMapImage(imageId: String, bitmap: Bitmap) {
        uiState.update {
            val images = it.vehicleImages
            images[imageId] = bitmap
            it.copy(vehicleImages = images)
        }
    }

    fun onVehicleDetailVisibilityChanged(visible: Boolean) {
        if (!visible) {
            if (state.value.selectedVehicle?.type == VehicleType.CAR) {
                uiState.update { it.copy(geofence = null) }
            }
        }
    }

    fun onCameraChanged(
        center: DoubleArray,
        northeast: DoubleArray,
        southwest: DoubleArray,
        visibleNortheast: DoubleArray,
        visibleSouthwest: DoubleArray,
        zoom: Double,
    ) {
        // This reads the old isZoomedIn before the update below, so the geofence reloads only when
        // the zoom crosses the detailed threshold, and only under the moped filter.
        if (state.value.isZoomedIn != (zoom > ZoomLevel.markerDetailZoomLevel) &&
            state.value.footerState.filter == MapFilter.MOPED
        ) {
            updateGeofence(null)
        }
        uiState.update {
            it.copy(
                zoom = zoom,
                isZoomedIn = zoom > ZoomLevel.markerDetailZoomLevel,
            )
        }
        // Only center, northeast and southwest are rounded; those feed the change check and the
        // fetch. The visible corners stay exact and only feed lastBounds.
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
        uiState.update { it.copy(selectedCityFeatureId = null) }
    }

    fun setDestination(destination: DestinationLocation?) {
        uiState.update { it.copy(destination = destination) }
    }

    /**
     * The destination takes the id of the current city; with no current city the id is null.
     */
    fun setDestinationWithCity(destination: DestinationLocation?) {
        uiState.update {
            val location = destination?.copy(cityId = it.currentCity?.id)
            it.copy(
                destinationWithCity = location,
                isSheetExpanded = false,
            )
        }
    }

    fun clearFailure() {
        uiState.update { it.copy(failure = null) }
    }

    /**
     * If the id property cannot be read, the id counts as missing and the click clears the
     * selection, like a tap on empty map.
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
                val type = FeatureType.fromValue(feature.getStringProperty("feature-type"))
                val point = feature.geometry() as? Point
                val latitude = point?.latitude()
                val longitude = point?.longitude()
                when (type) {
                    FeatureType.SECTOR -> {
                        // A sector is selectable only when it carries the availability flag, is
                        // available and the flow is on the sector step; otherwise the tap does
                        // nothing.
                        if (feature.hasProperty("is_sector_available")) {
                            val available = feature.getBooleanProperty("is_sector_available")
                            if (available && isSectorStep()) {
                                selectSector(id)
                            }
                        }
                    }

                    FeatureType.VEHICLE -> {
                        selectVehicle(
                            Vehicle(id, latitude, longitude, tags = emptyList(), type = VehicleType.GENERAL),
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

    fun onLocationButtonClicked() {
        if (uiState.value.locationPermissionGranted == true) {
            navigationEvents.value = MapViewContract.Effect.MoveToUserLocation
        } else {
            uiState.update { it.copy(requestLocationPermission = true) }
        }
    }

    fun setNotification(mapNotification: MapNotification?) {
        uiState.update { it.copy(mapNotification = mapNotification) }
    }

    fun getCurrentReservation() {
        viewModelScope {
            tripRepository.requestCurrentReservation()
        }
    }

    fun initializeIfNeeded() {
        // Runs again whenever the city list is still empty, even if it has already run.
        if (!initialized || state.value.cities.isEmpty()) {
            initialize()
            initialized = true
        }
    }

    fun getEffects(): SingleLiveEvent<MapViewContract.Effect> = navigationEvents

    fun collapseSheet() {
        uiState.update { it.copy(isSheetExpanded = false) }
    }

    fun dismissPopup() {
        uiState.update { it.copy(popup = null) }
    }

    fun requestRefresh() {
        uiState.update { it.copy(refreshRequestedAt = System.currentTimeMillis()) }
    }

    fun getActions(): SingleLiveEvent<Any> = actions

    fun providePermissionResult(success: Boolean, gpsEnabled: Boolean?) {
        uiState.update {
            it.copy(
                locationPermissionGranted = success,
                gpsEnabled = gpsEnabled,
                requestLocationPermission = false,
            )
        }
        // A last location missing either coordinate is treated as no location.
        if (success) {
            viewModelScope {
                val lastLocation = locationRepository.getLastLocation()
                val location = if (lastLocation.latitude == null || lastLocation.longitude == null) {
                    null
                } else {
                    lastLocation
                }
                uiState.update { it.copy(userLocation = location) }
            }
            locationRepository.startUpdates()
            // A null gpsEnabled shows nothing; only an explicit false shows the indefinite GPS
            // message.
            if (gpsEnabled != null && gpsEnabled == false) {
                showFailure(
                    Failure.ResolvedFailure(
                        R.string.gps_not_enabled_description,
                        snackbarDuration = SnackbarDuration.Indefinite,
                    ),
                )
            }
        } else {
            showFailure(LocationPermissionFailure)
        }
    }

    /**
     * lifecycleState is updated before handling, so the collector started in initialize reloads
     * vehicles on every ON_RESUME.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleState.update { event }
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The resume refresh, including the location permission request, is skipped while
                // a planned reservation flow is active.
                if (!state.value.plannedReservation.isActive) {
                    reloadPending = false
                    getCurrentReservation()
                    requestCurrentTrip()
                    requestLoyaltySettings()
                    trackScreen()
                    loadSafetyLockEnd()
                    uiState.update { it.copy(requestLocationPermission = true) }
                    events.clear()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Pausing with an active trip, outside a planned reservation, leaves the trip
                // sheet expanded for the return.
                if (uiState.value.activeTrip != null && !state.value.isPlannedReservationActive) {
                    uiState.update {
                        it.copy(
                            showVehicleDetail = true,
                            isSheetExpanded = true,
                            mapNotification = null,
                        )
                    }
                }
                uiState.update { it.copy(failure = null) }
            }

            Lifecycle.Event.ON_START -> {
                viewModelScope {
                    // isActive is rebuilt from the step, so a flow with no step is not treated as
                    // active after restart.
                    uiState.update {
                        it.copy(
                            plannedReservation = it.plannedReservation.copy(
                                isActive = it.plannedReservation.step != null,
                            ),
                        )
                    }
                    updatePlannedReservationInfo(plannedReservationRepository.getReservationsInfo())
                }
            }

            Lifecycle.Event.ON_DESTROY -> locationRepository.stopUpdates()

            else -> Unit
        }
    }

    fun setGlide(glide: RequestManager, density: Float) {
        this.glide = glide
        this.density = density
    }

    fun getFilterPresentations(): StateFlow<MapUiState> = state

    fun setUser(user: User?) {
        uiState.update { it.copy(user = user) }
    }

    fun clearMessage() {
        uiState.update { it.copy(message = null) }
    }

    fun hideVehicleDetail() {
        uiState.update { it.copy(showVehicleDetail = false) }
    }

    fun dismissBanner() {
        uiState.update { it.copy(banner = null) }
    }

    fun requestCurrentTrip() {
        viewModelScope {
            tripRepository.requestCurrentTrip()
        }
    }

    fun requestLoyaltySettings() {
        requestLoyaltySettings { }
    }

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
                uiState.update {
                    it.copy(
                        plannedReservation = it.plannedReservation.copy(
                            step = MapUiState.PlannedReservationStep.CONFIRMATION,
                        ),
                    )
                }
            }

            is MapViewContract.Event.DeselectVehicle -> {
                uiState.update {
                    it.copy(
                        selectedVehicleId = null,
                        selectedVehicle = null,
                    )
                }
            }

            is MapViewContract.Event.ZoomToAllSectors -> {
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

    fun reserveVehicle(vehicleId: String, source: String? = null, instantReserve: Boolean = false) {
        uiState.update {
            it.copy(
                showVehicleDetail = true,
                isSheetExpanded = false,
            )
        }
        selectVehicle(
            Vehicle(vehicleId, tags = emptyList(), type = VehicleType.GENERAL),
            false,
            source,
        )
        // The detail is loaded with showLoading = true, so showVehicleDetail is set whether or not
        // this is an instant reserve.
        getVehicleDetail(true, instantReserve)
    }
}
