/*
 * Holds the state of the current trip screen and turns user actions into vehicle commands, trip
 * reports and cleanliness-rating requests. At construction it starts two collectors, then requests
 * a trip refresh. One collector takes trip updates and fetches the trip's vehicle by vehicleId;
 * the other takes user location updates. Every change is written into one MutableStateFlow of
 * CurrentTripUiState through copy and exposed read-only as uiState. As a lifecycle observer it
 * refreshes trips on resume and checks the service area on start. Action failures go through
 * reportFailure, which keeps them in error until clearTransientFlags clears it.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.prefs.Prefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CurrentTripScreenViewModel(
    private val setVehicleCommand: SetVehicleCommand,
    private val locationRepository: LocationRepository,
    private val tripRepository: TripRepository,
    private val getVehicle: GetVehicle,
    private val vehicleRepository: VehicleRepository
) : BaseViewModel(), LifecycleEventObserver {

    private val stateFlow = MutableStateFlow(CurrentTripUiState())
    val uiState: StateFlow<CurrentTripUiState> = stateFlow.asStateFlow()

    init {
        launchLoading {
            // Each emitted trip replaces trip in state, null included. Only a non-null vehicleId
            // triggers a fetch, so a null trip leaves the last vehicle in state.
            tripRepository.observeTrips().collect { trip ->
                stateFlow.update {
                    uiState.value.copy(
                        trip = trip
                    )
                }
                trip?.vehicleId?.let { requestVehicle(it) }
            }
        }
        launchLoading {
            locationRepository.get().collect { location ->
                stateFlow.update {
                    uiState.value.copy(
                        userLocation = location
                    )
                }
            }
        }
        // Started only after both collectors have been launched.
        requestTripUpdate()
    }

    fun resetState() {
        // Only hides the service-area popup; every other field keeps its value.
        stateFlow.update { uiState.value.copy(isServiceAreaPopupVisible = false) }
    }

    fun clearTransientFlags() {
        stateFlow.update { uiState.value.copy(error = null) }
    }

    fun provideLockInteraction(
        vehicle: Vehicle,
        lock: Boolean
    ) {
        // lock true sends LOCK and false sends UNLOCK. lockLoading follows the command, and the
        // success lambda runs only when the command result folds to success.
        executeCommand(vehicle, if (lock) VehicleCommand.LOCK else VehicleCommand.UNLOCK, { loading ->
            stateFlow.update { uiState.value.copy(lockLoading = loading) }
        }, {
            // The button stays disabled for the whole wait: 5000 ms, then a vehicle refetch, then
            // 2000 ms more, about 7 seconds after success. If vehicle.id is null the refetch is
            // skipped but the timing is the same.
            stateFlow.update { uiState.value.copy(lockButtonEnabled = false) }
            launchLoading({ loading ->
                stateFlow.update { uiState.value.copy(lockLoading = loading) }
            }) {
                // Give the vehicle time to apply the command before refreshing it and re-enabling the button
                delay(5000)
                vehicle.id?.let { requestVehicle(it) }
                delay(2000)
                stateFlow.update { uiState.value.copy(lockButtonEnabled = true) }
            }
        })
    }

    fun provideRating(trip: Trip, positive: Boolean) {
        // Cleared first so that a true value can only come from this request's response.
        stateFlow.update { uiState.value.copy(ratingProcessed = false) }
        launchLoading({ loading ->
            stateFlow.update {
                // Only the flag for the chosen side follows loading. With positive true and
                // loading true, Positive is true and Negative is false; when loading ends, both
                // are false.
                uiState.value.copy(
                    cleanlinessRatingLoadingPositive = positive && loading,
                    cleanlinessRatingLoadingNegative = !positive && loading
                )
            }
        }, this::reportFailure) {
            // Any non-null limit from the response makes ratingShown true, which stops later
            // rating lookups.
            val response = vehicleRepository.sendCleanlinessRating(trip, positive)

            stateFlow.update {
                uiState.value.copy(
                    ratingLimit = response.limit,
                    ratingProcessed = true
                )
            }
        }
    }

    fun requestOpenSaddle(vehicle: Vehicle?) {
        // A null vehicle does nothing: no command is sent and saddleOpenedAt is not stamped.
        vehicle?.let {
            executeCommand(vehicle, VehicleCommand.SADDLE_OPEN, { saddleLoading ->
                stateFlow.update { uiState.value.copy(saddleLoading = saddleLoading) }
            }, {})
        }
    }

    fun requestTripPause(trip: Trip?) {
        trip?.let {
            launchLoading({ loading ->
                stateFlow.update { uiState.value.copy(secondaryLoading = loading) }
            }, { failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    failure.title = Trip.resolveErrorMessageKey(failure.reason)
                    reportFailure(failure)
                } else if (uiState.value.vehicle?.canOpenSaddle() == true) {
                    reportFailure(Failure.ResolvedFailure(R.string.current_ride_lock_saddle_error))
                } else {
                    reportFailure(Failure.ResolvedFailure(R.string.current_ride_lock_error))
                }
            }) {
                // Sends the tripId, or an empty string when it is null, along with the last
                // collected user location. lat and lon are null if no location has arrived yet.
                // The refresh runs after this call returns.
                tripRepository.reportTripLocation(
                    tripId = it.tripId.orEmpty(),
                    lat = uiState.value.userLocation?.lat,
                    lon = uiState.value.userLocation?.lon
                )
                requestTripUpdate()
            }
        }
    }

    fun requestTripUpdate() {
        launchLoading {
            tripRepository.refreshTrips()
        }
        // The lookup runs only while ratingLimit is null and ratingProcessed is false. It reads
        // the trip already in state when this is called, not the one the refresh just requested.
        if (!uiState.value.ratingShown) requestCleanlinessRating()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_RESUME and ON_START act; every other event is ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                requestTripUpdate()
            }
            Lifecycle.Event.ON_START -> {
                checkIfVehicleInTheServiceArea()
            }
            else -> {}
        }
    }

    private fun checkIfVehicleInTheServiceArea() {
        launchLoading {
            // Only mopeds are checked, using an empty id if the vehicle has none. When outside the
            // area, the popup shows for 5000 ms, and resetState can hide it sooner.
            if (uiState.value.vehicle?.type == VehicleType.MOPED && !vehicleRepository.isVehicleInTheServiceArea(
                    uiState.value.vehicle?.id.orEmpty()
                )
            ) {
                stateFlow.update { uiState.value.copy(isServiceAreaPopupVisible = true) }
                delay(5000)
                stateFlow.update { uiState.value.copy(isServiceAreaPopupVisible = false) }
            }
        }
    }

    private fun executeCommand(
        vehicle: Vehicle?,
        vehicleCommand: VehicleCommand,
        isLoading: (Boolean) -> Unit,
        onSuccess: () -> Unit
    ) {
        if (vehicleCommand == VehicleCommand.SADDLE_OPEN) {
            // Stamped before the command is sent, so it is set even when the command fails.
            stateFlow.update { uiState.value.copy(saddleOpenedAt = System.currentTimeMillis()) }
        }

        setVehicleCommand(
            SetVehicleCommand.Params(
                vehicleId = vehicle?.id,
                command = vehicleCommand
            ), isLoading
        ) {
            // Failures go through reportFailure(), which also stores them in state.
            it.fold(::reportFailure) {
                // Runs only on the success branch of the command result.
                onSuccess.invoke()
            }
        }
    }

    private fun requestCleanlinessRating() {
        // Without a trip id no request is made.
        uiState.value.trip?.tripId?.let {
            launchLoading {
                val response = vehicleRepository.getCleanlinessRatings(it)
                // Any existing rating marks the rating as processed, which makes ratingShown true.
                // An empty list leaves state unchanged.
                if (response.isNotEmpty()) {
                    stateFlow.update { uiState.value.copy(ratingProcessed = true) }
                }
            }
        }
    }

    private fun requestVehicle(id: String) {
        getVehicle(GetVehicle.Params(id)) {
            // Failures are dropped here: no error is stored and the previous vehicle stays in
            // state.
            it.fold({
            }) { vehicle ->
                stateFlow.update { uiState.value.copy(vehicle = vehicle) }
            }
        }
    }

    override fun reportFailure(failure: Failure) {
        super.reportFailure(failure)
        // The base handling runs first, then the failure is kept in state for the screen until it
        // is cleared.
        stateFlow.update { uiState.value.copy(error = failure) }
    }

    data class CurrentTripUiState(
        val trip: Trip? = null,
        val vehicle: Vehicle? = null,
        val userLocation: GpsLocation? = null,
        val error: Failure? = null,
        val primaryLoading: Boolean = false,
        val saddleLoading: Boolean = false,
        val lockLoading: Boolean = false,
        val secondaryLoading: Boolean = false,
        val lockButtonEnabled: Boolean = true,
        val ratingLimit: String? = null,
        val ratingProcessed: Boolean = false,
        val cleanlinessRatingLoadingPositive: Boolean = false,
        val cleanlinessRatingLoadingNegative: Boolean = false,
        val saddleOpenedAt: Long? = null,
        val isServiceAreaPopupVisible: Boolean = false
    ) : KoinComponent {
        /**
         * Resolved lazily through Koin the first time shouldShowPassPrompt reads it.
         */
        private val preferences: SharedPreferences by inject()

        /**
         * These values are computed when each copy is built, so they always match that copy's
         * fields.
         */
        val vehicleHasSaddle = vehicle?.canOpenSaddle() == true

        val ratingShown = ratingLimit != null || ratingProcessed

        /**
         * True only for CAR; a null vehicle gives false.
         */
        val isCar = vehicle?.type in listOf(VehicleType.CAR)

        val hasPass = trip?.pass != null

        /**
         * For example, a vehicle that can lock but has no trip in state gives false.
         */
        fun canOpenVehicle() = (vehicle?.canLock() == true || vehicle?.canUnlock() == true) && trip != null

        /**
         * True when the trip's pass is missing or not active and no reservation package is stored,
         * either null or empty.
         */
        fun shouldShowPassPrompt() =
            trip?.pass?.active != true && with(Prefs) { preferences.getReservationPackage() }.isNullOrEmpty()
    }
}
