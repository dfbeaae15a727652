/*
 * Drives the end-trip screen. Screen and popup events come in through handleEvent, and updateState
 * reloads the vehicle, runs local checks for mopeds and cars, then asks the trip repository for
 * the end-trip status and turns its error key into a popup. While the state stays idle,
 * updateState runs again after one second. Once the status has a finish time and the third
 * animated step is done, the trip result is shown. Flags such as manualHelmetCheckConfirmed,
 * chargingSpotHandled and cachedStatus carry decisions across these rounds, and resetState clears
 * them when the screen starts.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EndTripViewModel(
    private val tracking: Tracking,
    private val stateProvider: EndTripStateProvider,
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository,
    private val vehicleRepository: VehicleRepository,
    private val getCoinMeterSettings: GetCoinMeterSettingsUseCase,
    private val endTripStepAnimationManager: EndTripStepAnimationManager,
) : BaseViewModel<EndTripContract.Event, EndTripContract.State, EndTripContract.Effect>() {

    /**
     * Set only by setTripIds. Reading it earlier throws UninitializedPropertyAccessException, and
     * trackEvent reads it on every event.
     */
    private lateinit var tripId: String
    private lateinit var vehicleId: String
    /**
     * Reloaded at the start of every updateState round. Handlers that read it directly, such as
     * the manual helmet denial, rely on an earlier round having loaded it.
     */
    private lateinit var vehicle: Vehicle
    /**
     * When null, the next round calls getTripDetails and stores the returned id. When set, the
     * round calls requestStop with it. It is cleared when a popup interrupts polling and when the
     * screen starts.
     */
    var cachedStatus: String? = null

    /**
     * Counts refresh and retry clicks on the helmet popup. Only the value 5 triggers the shake,
     * and values of 5 or more are passed on to the popup builder.
     */
    var repeatCount = 0
        private set

    /**
     * When true, updateState skips the manual helmet popup for the Segway and NIU mopeds it
     * matches. resetState does not clear this flag.
     */
    var saddleOpenedDuringTrip = false
    var manualHelmetCheckConfirmed = false
    var chargingSpotHandled = false
    /**
     * Once the user continues with missing helmets, a not_enough_helmets error no longer reopens
     * the helmet popup.
     */
    private var missingHelmetsContinued = false

    override fun createInitialState() = EndTripContract.State()

    override fun handleEvent(event: EndTripContract.Event) {
        when (event) {
            is EndTripContract.Event.OnScreenStarted -> {
                // Clears the session flags first, so checks skipped during an earlier visit run
                // again.
                resetState()

                // Hides a photo popup left from before, so the new round does not start with it
                // showing.
                if (state.value.isAfterTripPhotoRequired) {
                    reduceState(stateProvider.hideAfterTripPhotoRequiredPopup())
                }

                updateState()
            }

            is EndTripContract.Event.OnShowServiceAreaClicked -> {
                trackEvent("trip_end_show_service_area")
                reduceState(stateProvider.hideServiceAreaPopup())
                sendEffect { EndTripContract.Effect.ShowServiceArea }
            }

            is EndTripContract.Event.OnRetryServiceAreaCheckClicked -> {
                trackEvent("trip_end_error_retry", "source" to "service_area_popup")
                reduceState(stateProvider.hideServiceAreaPopup())
                updateState()
            }

            is EndTripContract.Event.OnSupportButtonClicked -> {
                trackEvent("trip_end_support_clicked")

                // The support effect gets the user id, or an empty string when that is null, and
                // the trip returned by endTrip. Both are loaded under the loading indicator.
                launchLoading {
                    val userId = userRepository.getUser().id
                    val trip = tripRepository.endTrip(tripId)
                    sendEffect { EndTripContract.Effect.ShowSupport(userId ?: "", trip, vehicle) }
                }
            }

            EndTripContract.Event.OnRefreshHelmetsCountClicked -> {
                // The tracked repeat_count is the value before this click. On the fifth click
                // repeatCount becomes 5, and showNotEnoughHelmetsPopup then plays the shake.
                trackEvent("trip_end_helmet_check_refresh_button_clicked", "repeat_count" to repeatCount.toString())
                repeatCount++
                showNotEnoughHelmetsPopup(tripId)
            }

            EndTripContract.Event.OnRetryHelmetsCheckClicked -> {
                trackEvent("trip_end_helmet_check_retry_button_clicked", "repeat_count" to repeatCount.toString())
                repeatCount++
                reduceState(stateProvider.hideNotEnoughHelmetsPopup())
                updateState()
            }

            EndTripContract.Event.OnCloseTripDetailsClicked -> {
                // The map effect is sent before the trip popup is closed.
                trackEvent("trip_end_details_closed")
                sendEffect { EndTripContract.Effect.ShowMap }
                sendEffect { EndTripContract.Effect.CloseTripPopup }
            }

            EndTripContract.Event.OnShowFullTripDetailsScreenClicked -> {
                trackEvent("trip_end_show_full_trip_details_clicked")
                sendEffect { EndTripContract.Effect.ShowTripDetails(tripId) }
            }

            EndTripContract.Event.OnContinueWithMissingHelmetsClicked -> {
                trackEvent("trip_end_helmet_check_continue_with_missing_helmets", "repeat_count" to repeatCount.toString())
                // Only hides the popup; no new status round is started from here.
                missingHelmetsContinued = true
                reduceState(stateProvider.hideNotEnoughHelmetsPopup())
            }

            EndTripContract.Event.OpenSaddle -> {
                openSaddle()
            }

            is EndTripContract.Event.OnRetrySaddleCheck -> {
                trackEvent("trip_end_error_retry", "source" to "saddle_check")
                reduceState(stateProvider.hideSaddleIsOpenPopup())
                updateState()
            }

            EndTripContract.Event.ShowHowDoesChargingWorkInfo -> {
                trackEvent("trip_end_how_does_charging_works")
                sendEffect { EndTripContract.Effect.ShowHowDoesChargingWorkInfo }
            }

            EndTripContract.Event.OnUserConfirmedParkingOnTheChargingSpot -> {
                // Confirming leads to the avoid-a-fine popup, and the round resumes only from
                // OnContinueAfterAvoidAFinePopup. Denying resumes it at once.
                trackEvent("trip_end_charging_spot_user_confirmed_parking")
                reduceState(stateProvider.hideParkedAtChargingStationPopup())
                chargingSpotHandled = true
                reduceState(stateProvider.showAvoidAFinePopup())
            }

            EndTripContract.Event.OnUserDeniedParkingOnTheChargingSpot -> {
                trackEvent("trip_end_charging_spot_user_denied_parking")
                reduceState(stateProvider.hideParkedAtChargingStationPopup())
                chargingSpotHandled = true
                updateState()
            }

            EndTripContract.Event.OnRetryHelmetCaseOpenCheck -> {
                trackEvent("trip_end_error_retry", "source" to "helmet_case_open")
                reduceState(stateProvider.hideHelmetCaseOpenPopup())
                updateState()
            }

            EndTripContract.Event.OnContinueManualHelmetCheck -> {
                trackEvent("trip_end_helmet_continue_after_manual_helmet_check_warning")
                manualHelmetCheckConfirmed = true
                reduceState(stateProvider.hideManualHelmetsCheckPopup())
                updateState()
            }

            EndTripContract.Event.OnContinueAfterAvoidAFinePopup -> {
                trackEvent("trip_end_avoid_fine_popup_continue_clicked")
                reduceState(stateProvider.hideAvoidAFinePopup())
                chargingSpotHandled = true
                updateState()
            }

            EndTripContract.Event.RetryAfterCarNotChargingError -> {
                trackEvent("trip_end_error_retry", "source" to "car_is_not_charging")
                reduceState(stateProvider.hideCarShouldBeChargedPopup())
                updateState()
            }

            EndTripContract.Event.OnGeneralPopupRetryButtonClicked -> {
                trackEvent("trip_end_error_retry", "source" to "unexpected_error")
                reduceState(stateProvider.hideGeneralRetryPopup())
                updateState()
            }

            EndTripContract.Event.OnStartAfterTripPhotoFlow -> {
                trackEvent("trip_end_after_trip_photo_flow_started")
                sendEffect { EndTripContract.Effect.RequestAfterTripPhoto(tripId) }
            }

            EndTripContract.Event.OnAfterTripPhotoPopupDismissed -> {
                trackEvent("trip_end_after_trip_photo_popup_dismissed")
                reduceState(stateProvider.hideAfterTripPhotoRequiredPopup())
                updateState()
            }

            EndTripContract.Event.OnRetryAfterTripPhotoRequiredPopup -> {
                trackEvent("trip_end_after_trip_photo_popup_shown")
                reduceState(stateProvider.hideAfterTripPhotoRequiredPopup())
                updateState()
            }

            EndTripContract.Event.OnUserConfirmedHelmetReturnOnManualCheck -> {
                trackEvent("trip_end_helmet_check_user_confirmed_helmet_return")
                reduceState(stateProvider.hideManualHelmetsCheckPopup())
                updateState()
            }

            // Needs vehicle loaded by an earlier round. The return popup gets the vendor id, or an
            // empty string when it is null.
            EndTripContract.Event.OnUserDeniedHelmetReturnOnManualCheck -> {
                trackEvent("trip_end_helmet_check_user_denied_helmet_return")
                reduceState(stateProvider.hideManualHelmetsCheckPopup())
                reduceState(stateProvider.showReturnYourHelmetPopup(vehicle.vendor.id ?: ""))

                // The saddle is opened only when the vehicle lists SADDLE_OPEN among its commands.
                if (vehicle.availableCommands.contains(VehicleCommand.SADDLE_OPEN)) {
                    openSaddle()
                }
            }

            EndTripContract.Event.OnUserContinueAfterHelmetReturnWarning -> {
                trackEvent("trip_end_helmet_check_user_proceed_after_warning")
                reduceState(stateProvider.hideReturnYourHelmetPopup())
                updateState()
            }
        }
    }

    /**
     * Runs one status round under the loading indicator. Any exception in the block, including
     * from the repository calls, shows the general retry popup with the key general_error.
     */
    private fun updateState() {
        launchLoading(
            onError = { reduceState(stateProvider.showGeneralRetryPopup("general_error")) },
            block = {
                vehicle = vehicleRepository.getVehicle(vehicleId)

                if (state.value.steps.isEmpty()) {
                    // Before the first status arrives, steps are built from an empty EndTripStatus
                    // so the screen has steps to draw.
                    setInitialState()
                }

                if (vehicle.type == VehicleType.MOPED) {
                    // hasHelmetDetection must be exactly false, so null does not match. The NIU
                    // match ignores helmet detection.
                    val isSegwayMopedWithoutHelmetDetection = vehicle.vendor.id == "segway_moped"
                            && vehicle.hasHelmetDetection == false
                    val isNiu = vehicle.vendor.id == "niu_moped"

                    // Example: a niu_moped with both flags false shows the popup. An opened saddle
                    // or an earlier confirmation skips it.
                    val needsManualHelmetCheck =
                        (isSegwayMopedWithoutHelmetDetection || isNiu)
                                && !saddleOpenedDuringTrip && !manualHelmetCheckConfirmed

                    if (needsManualHelmetCheck) {
                        reduceState(stateProvider.showManualHelmetsCheckPopup())
                        trackEvent("trip_end_error_popup", "source" to "manual_check_for_moped_without_helmet_detection")
                        // Set at once, so the popup shows at most once until resetState, even
                        // before the user answers.
                        manualHelmetCheckConfirmed = true
                    }
                } else if (vehicle.type == VehicleType.CAR) {
                    val isInServiceArea = vehicleRepository.isVehicleInTheServiceArea(vehicleId)
                    // A missing battery counts as 0. Example: 60 percent with isCharging false
                    // gives true, while 40 percent, or isCharging null, gives false.
                    val shouldCheckCharging = (vehicle.batteryPercentage ?: 0) > 50 && vehicle.isCharging == false

                    // The service area popup wins. The charging question is asked only inside the
                    // area, and at most once per session.
                    if (!isInServiceArea) {
                        reduceState(stateProvider.showServiceAreaPopup())
                    } else if (shouldCheckCharging && !chargingSpotHandled) {
                        trackEvent("trip_end_error_popup", "source" to "manual_check_for_car_parked_at_the_charging_station")
                        reduceState(stateProvider.showParkedAtChargingStationPopup())
                        chargingSpotHandled = true
                    }
                }

                // A popup is waiting for the user, so the end trip status is not requested yet
                if (!isUiIdle()) return@launchLoading

                val endTripStatus = loadEndTripStatus()
                val tripDetails = tripRepository.endTrip(tripId)
                val startedAt = tripDetails.startTime ?: ""
                val newSteps = stateProvider.buildStepPresentations(vehicle, endTripStatus, startedAt)

                launch {
                    // Runs in its own coroutine so collecting the animated steps does not hold up
                    // the rest of the round. Each emitted list replaces the steps in the state.
                    endTripStepAnimationManager
                        .updateSteps(newSteps, endTripStatus)
                        .collect { steps ->
                            reduceState { copy(steps = steps) }
                        }
                }

                handleEndTripStatus(endTripStatus)

                if (endTripStatus.finishedAt != null && state.value.isIdle && endTripStepAnimationManager.isThirdStepDone) {
                    // Reached only with a finish time, an idle state and the third step done.
                    // Otherwise an idle state schedules another round.
                    showTripDetails()
                } else if (state.value.isIdle) {
                    // Poll again until the trip is finished
                    launch {
                        // Each round launches the next from inside its own block, one second
                        // later.
                        delay(1000)
                        updateState()
                    }
                } else {
                    // A popup interrupted polling, so the stored status id is dropped. The next
                    // round, started by that popup's retry or continue event, then asks for a new
                    // status.
                    cachedStatus = null
                }
            })
    }

    // Without a cached status id a new end trip status is requested and its id kept, otherwise the kept id is queried
    private suspend fun loadEndTripStatus(): EndTripStatus {
        // In the first branch the status from getTripDetails is returned directly, and requestStop
        // is not called in that round.
        return if (cachedStatus == null) {
            val status = tripRepository.getTripDetails(tripId)
            cachedStatus = status.id
            return status
        } else {
            tripRepository.requestStop(tripId, cachedStatus ?: "")
        }
    }

    /**
     * Collects the coin meter settings flow. For each emission it calls endTrip again for the
     * details and shows them with the loyalty settings only when the charge is not free, so a free
     * trip shows no details popup.
     */
    private fun showTripDetails() {
        launchLoading(
            block = {
                getCoinMeterSettings.execute(GetCoinMeterSettingsUseCase.Params()).collect { coinMeterSettings ->
                    val details = tripRepository.endTrip(tripId)

                    if (!details.charge.isFree()) {
                        trackEvent("trip_end_details_shown")
                        reduceState(stateProvider.showTripResultDetails(details, coinMeterSettings.loyaltySettings))
                    }
                }
            }
        )
    }

    /**
     * The status path passes the status's tripId, or an empty string when that is null, while the
     * refresh click passes the field. The popup gets the detected and total helmet counts, plus
     * true once repeatCount is 5 or more.
     */
    private fun showNotEnoughHelmetsPopup(tripId: String) {
        launchLoading(
            block = {
                val counter = vehicleRepository.getHelmetCount(tripId)
                reduceState(stateProvider.showNotEnoughHelmetsPopup(counter.numberOfDetectedHelmets, counter.totalNumberOfHelmets, repeatCount >= 5))

                if (repeatCount == 5) {
                    // Runs only when repeatCount is exactly 5: haptic feedback, then the shake
                    // flag is on for 350 ms and off again. If no helmet popup is in the state,
                    // both copies leave it null.
                    sendEffect { EndTripContract.Effect.ProvideHapticFeedback }

                    reduceState {
                        copy(
                            helmetMissingPopup = helmetMissingPopup?.copy(
                                isShakeAnimationShown = true
                            )
                        )
                    }

                    delay(350)

                    reduceState {
                        copy(
                            helmetMissingPopup = helmetMissingPopup?.copy(
                                isShakeAnimationShown = false
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Every error key is tracked. The first matching case wins: service area failure, no-park
     * zone, lock failure as a retry popup, required photo, then the vehicle-type handlers. Keys
     * matched nowhere add no popup.
     */
    private fun handleEndTripStatus(endTripStatus: EndTripStatus) {
        if (endTripStatus.errorKey != null) {
            trackEvent("trip_end_error_popup", "source" to endTripStatus.errorKey)
        }

        // passedServiceAreaChecks must be exactly false; null alone does not open the popup.
        if (
            endTripStatus.passedServiceAreaChecks == false
            || endTripStatus.errorKey == "not_in_service_area"
        ) {
            reduceState(stateProvider.showServiceAreaPopup())
        } else if (endTripStatus.errorKey == "in_no_park_zone") {
            reduceState(stateProvider.showOutsideOfParkingZonePopup())
        } else if (endTripStatus.errorKey == "vehicle_lock_failed") {
            reduceState(stateProvider.showGeneralRetryPopup(endTripStatus.errorKey ?: ""))
        } else if (endTripStatus.errorKey == "needs_after_trip_photo") {
            reduceState(stateProvider.showAfterTripPhotoRequiredPopup())
        } else if (vehicle.type == VehicleType.MOPED) {
            handleMopedStatus(endTripStatus)
        } else if (vehicle.type == VehicleType.CAR) {
            handleCarStatus(endTripStatus)
        }
    }

    /**
     * The charge pass, immobilizer, windows, doors and ignition keys all share the general retry
     * popup, which gets the key itself.
     */
    private fun handleCarStatus(endTripStatus: EndTripStatus) {
        if (endTripStatus.errorKey == "car_requires_charging") {
            reduceState(stateProvider.showCarShouldBeChargedPopup())
        } else if (endTripStatus.errorKey == "car_missing_charge_pass"
            || endTripStatus.errorKey == "car_not_immobilized"
            || endTripStatus.errorKey == "car_windows_still_open"
            || endTripStatus.errorKey == "car_doors_still_open"
            || endTripStatus.errorKey == "car_ignition_still_on"
        ) {
            reduceState(stateProvider.showGeneralRetryPopup(endTripStatus.errorKey ?: ""))
        }
    }

    private fun handleMopedStatus(endTripStatus: EndTripStatus) {
        if (endTripStatus.errorKey == "not_enough_helmets" && !missingHelmetsContinued) {
            showNotEnoughHelmetsPopup(endTripStatus.tripId ?: "")
        } else if (endTripStatus.errorKey == "saddle_open") {
            reduceState(stateProvider.showSaddleIsOpenPopup())
        } else if (endTripStatus.errorKey == "tailbox_open") {
            reduceState(stateProvider.showHelmetCaseOpenPopup())
        }
    }

    /**
     * Only these four fields block the status request. Other popups, such as the helmet or saddle
     * ones, do not stop updateState from requesting the status.
     */
    private fun isUiIdle(): Boolean {
        return !state.value.isManualHelmetsCheckPopupShown
                && state.value.manualHelmetsCheckPopup == null
                && !state.value.isParkedAtTheChargingStationPopupShown
                && !state.value.isServiceAreaPopupShow
    }

    /**
     * Every event carries vehicle_id and trip_id. Latitude and longitude are added once vehicle
     * has been loaded, and customParam is appended last when given.
     */
    private fun trackEvent(eventName: String, customParam: Pair<String, Any?>? = null) {
        val params = mutableListOf<Pair<String, Any?>>().apply {
            add("vehicle_id" to vehicleId)
            add("trip_id" to tripId)

            if (::vehicle.isInitialized) {
                add("latitude" to vehicle.lat)
                add("longitude" to vehicle.long)
            }

            customParam?.let { add(it) }
        }.toTypedArray()

        tracking.log(eventName, *params)
    }

    private fun openSaddle() {
        // Tracks the name of the TrackingEvent entry signupInputShuttelScreen.
        val eventName = TrackingEvent.signupInputShuttelScreen.name
        trackEvent(eventName.orEmpty())

        launchLoading {
            // The flag is set before the command and cleared once sendCommand returns or fails.
            reduceState { copy(isOpenSaddleIsInProgress = true) }
            try {
                vehicleRepository.sendCommand(vehicleId, VehicleCommand.SADDLE_OPEN)
            } finally {
                reduceState { copy(isOpenSaddleIsInProgress = false) }
            }
        }
    }

    /**
     * Clears the session flags, the click counter and the cached status id. saddleOpenedDuringTrip
     * keeps whatever was set from outside.
     */
    private fun resetState() {
        manualHelmetCheckConfirmed = false
        chargingSpotHandled = false
        missingHelmetsContinued = false
        repeatCount = 0
        cachedStatus = null
    }

    /**
     * Must run before handleEvent, because tracking and every repository call read these lateinit
     * ids.
     */
    fun setTripIds(tripId: String, vehicleId: String) {
        this.tripId = tripId
        this.vehicleId = vehicleId
    }

    /**
     * Uses an empty start time, because later rounds take the real one from endTrip.
     */
    private fun setInitialState() {
        val details = EndTripStatus()
        val newSteps = stateProvider.buildStepPresentations(vehicle, details, "")
        reduceState { copy(steps = newSteps) }
    }
}
