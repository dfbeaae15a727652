/*
 * Drives the vehicle detail panel by holding one VehicleDetailUiState in a StateFlow and sending
 * one-shot navigation and dialog requests through a SingleLiveEvent of effects. UI events come in
 * through handleEvent and the public callbacks; lifecycle resume and screen start both run
 * refreshScreen, which starts the location, pro-status, trip, risk and payment collectors. Each
 * new user location reloads the vehicle, which then fetches discounts, car availability, damages
 * and packages and rebuilds the panel models. The primary button state is recomputed after
 * vehicle, trip or reservation changes from the stored state, so the fields it reads must be
 * written before updatePrimaryButtonState runs.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.data.features.vehicle.datasource.entities.CarAvailabilityInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.models.parkingPositionKey
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.features.main.features.newVehicleDetails.VehicleDetailsContractNew
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.support.Source
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Most work runs in coroutines started by launchLoading from BaseViewModel, and each result is
 * written back with _state.update, so the UI only ever sees whole-state copies.
 */
class VehicleDetailScreenViewModel(
    private val stateProvider: VehicleDetailsStateProvider,
    private val getVehicle: GetVehicle,
    private val setVehicleCommand: SetVehicleCommand,
    private val addVehicleParkingReview: AddVehicleParkingReview,
    private val vehicleDetailsSettingsHelper: VehicleDetailsSettingsHelper,
    private val locationRepository: LocationRepository,
    private val tripRepository: TripRepository,
    private val vehicleRepository: VehicleRepository,
    private val userRepository: UserRepository,
    private val promoRepository: PromoRepository,
    private val discountMapper: CampaignDiscountMapper,
    private val financialTrustRepository: FinancialTrustRepository,
    private val getPaymentProfile: GetUserPaymentProfiles,
    private val checkProRepository: CheckProRepository,
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val timeFormatter: TimeFormatter,
    private val walletRepository: WalletRepository,
) : BaseViewModel(), LifecycleEventObserver {

    /**
     * Overrides the base class counter; refreshScreen puts it back to zero on every refresh.
     */
    override var loadingCount = 0

    /**
     * Failure subtype for a missing location permission; nothing in this class raises it.
     */
    object LocationPermissionFailure : Failure.FeatureFailure()

    /**
     * Companion fields live once per process, so another screen can hand values to whichever
     * instance runs refreshScreen next.
     */
    companion object {
        /**
         * Pass picked outside this screen; refreshScreen moves it into passIdFromIntent and then
         * clears it, so each value is used at most once.
         */
        private var pendingPassId: String? = null

        fun setPendingPassId(passId: String?) {
            pendingPassId = passId
        }

        /**
         * Set by the map when the user picks the car of their planned reservation, and cleared
         * when another vehicle is picked. refreshScreen copies it into the state.
         */
        private var plannedReservationId: String? = null

        /**
         * Takes null to clear the id; refreshScreen copies the current value, null included, into
         * state.plannedReservationId.
         */
        fun setPlannedReservationId(id: String?) {
            plannedReservationId = id
        }
    }

    /**
     * Non-null only after refreshScreen picked up a pending pass; handleStartTrip then uses the
     * planned-start path and buildMainInfo leaves walkInformation empty.
     */
    private var passIdFromIntent: String? = null

    /**
     * Single source of truth for the panel; every method writes it through update and reads it
     * through state.value.
     */
    private val _state: MutableStateFlow<VehicleDetailsContract.VehicleDetailUiState>

    val state: StateFlow<VehicleDetailsContract.VehicleDetailUiState>

    /**
     * One-shot effects such as navigation, dialogs and popups; getEffects hands this instance to
     * the observer.
     */
    private val effects: SingleLiveEvent<VehicleDetailsContract.Effect> = SingleLiveEvent()

    /**
     * Held by createReservation while it checks for an existing reservation and reserves, and
     * checked by onStartReservationClicked to drop taps made during that time.
     */
    private val mutex = Mutex()

    /**
     * Kept so initUserInfo can cancel the previous location collector before starting a new one;
     * without this every refresh would add another collector.
     */
    private var locationJob: Job? = null

    /**
     * Same cancel-and-replace handling as locationJob, for the pro-status collector.
     */
    private var proStatusJob: Job? = null

    /**
     * Distance thresholds and the missing-address flag are read from the settings helper once
     * here, so later changes to those settings do not reach this instance.
     */
    init {
        val parkRatingLimit = vehicleDetailsSettingsHelper.getMaxScooterDistance()
        val parkingAvailableLimit = vehicleDetailsSettingsHelper.getMaxScooterLocatingDistance()
        val parkingReviewDistance = vehicleDetailsSettingsHelper.getMaxScooterRatingDistance()
        val isMissingAddressPreventsTripEnabled =
            vehicleDetailsSettingsHelper.isMissingAddressPreventsTripEnabled()

        // The state starts with no vehicle and primaryLoading true, so the panel shows loading
        // until setup and loadVehicleDetails fill it in.
        _state = MutableStateFlow(
            VehicleDetailsContract.VehicleDetailUiState(
                vehicleId = null,
                vehicle = null,
                primaryLoading = true,
                inShortRangeDistanceThreshold = parkRatingLimit,
                inLocateDistanceThreshold = parkingAvailableLimit,
                inRatingDistanceThreshold = parkingReviewDistance,
                isMissingAddressPreventsTrip = isMissingAddressPreventsTripEnabled
            )
        )
        state = _state.asStateFlow()
    }

    /**
     * Maps each UI event either straight to an effect, to a state change, or to a helper that does
     * network work; events not listed fall into the empty else branch and are ignored.
     */
    fun handleEvent(event: VehicleDetailsContract.Event) {
        when (event) {
            is VehicleDetailsContract.Event.OnScreenStarted -> {
                // The old vehicle data is cleared before refreshScreen so a panel reopened for
                // another vehicle never shows the previous vehicle's title, plate or toasts while
                // loading.
                resetVehicleInfo()
                refreshScreen()
                // Runs until the wallet flow ends or the coroutine is cancelled; each emitted
                // value replaces the formatted credit balance.
                launchLoading {
                    walletRepository.getWalletValue()
                        .catch {
                            // wallet errors are not shown on this screen
                        }
                        .collect { walletValue ->
                            _state.update { it.copy(walletCreditBalance = walletValue.total.formatPrice()) }
                        }
                }
                // The hint shows only when there is no live reservation, planned reservations are
                // on, none is fetched, the vehicle is a car and the button reads
                // START_RESERVATION; all five must hold.
                launchLoading {
                    val isPlannedReservationsEnabled =
                        plannedReservationsRepository.getCurrentReservations()
                    val reservationsInfo = plannedReservationsRepository.fetchReservations()
                    // Fetches the vehicle by the current vehicleId, or by an empty id when none is
                    // set yet.
                    val vehicle = vehicleRepository.getVehicle(state.value.vehicleId.orEmpty())
                    val isCar = vehicle.type == VehicleType.CAR
                    // Reads reservation and primaryButtonDataState as they are when the fetches
                    // above return, which may be before updatePrimaryButtonState has written its
                    // result.
                    val showPlanReservationHint = state.value.reservation == null &&
                            isPlannedReservationsEnabled &&
                            reservationsInfo == null &&
                            isCar &&
                            state.value.primaryButtonDataState == VehicleDetailsContract.ButtonDataState.START_RESERVATION
                    _state.update {
                        it.copy(
                            plannedReservation = reservationsInfo,
                            showPlanReservationHint = showPlanReservationHint
                        )
                    }
                }
            }

            is VehicleDetailsContract.Event.OnPopupStateChanged -> {
                // The popup state is only forwarded as an effect here; the stored isVisible flag
                // changes through onPopupStateChanged instead.
                effects.value = VehicleDetailsContract.Effect.OnPopupStateChanged(event.newPopupState)
            }

            is VehicleDetailsContract.Event.ShowTariffs -> onShowTariffs()
            is VehicleDetailsContract.Event.ShowActivePromo -> {
                // An empty vehicle id is sent when setup has not set one.
                effects.value =
                    VehicleDetailsContract.Effect.ShowActivePromo(state.value.vehicleId.orEmpty())
            }

            is VehicleDetailsContract.Event.OnPassConfirmed -> passConfirmed(event.passId)
            VehicleDetailsContract.Event.ShowChargingTutorial -> {
                // No effect is sent while no vehicle is loaded.
                state.value.vehicle?.let { vehicle ->
                    effects.value = VehicleDetailsContract.Effect.ShowChargingTutorial(vehicle.type)
                }
            }

            is VehicleDetailsContract.Event.CreateReservation -> {
                // Only cars reserve with the selected pass; for other types the pass is dropped
                // and null is sent.
                val uiState = state.value
                createReservation(
                    uiState.vehicleId.orEmpty(),
                    if (uiState.vehicle?.type == VehicleType.CAR) uiState.selectedPassId else null
                )
            }

            is VehicleDetailsContract.Event.OnAddAddressClicked -> {
                effects.value = VehicleDetailsContract.Effect.OnAddAddressClicked
            }

            is VehicleDetailsContract.Event.OnAddLicenseClicked -> {
                effects.value = VehicleDetailsContract.Effect.OnAddLicenseClicked
            }

            is VehicleDetailsContract.Event.OnAuthorizationRefresh -> {
                effects.value =
                    VehicleDetailsContract.Effect.RefreshAuthorization(event.fromCloud)
            }

            is VehicleDetailsContract.Event.OnEndTripClicked -> emitEndTrip()
            is VehicleDetailsContract.Event.OnGeneralError -> {
                effects.value = VehicleDetailsContract.Effect.OnGeneralError(event.failure)
            }

            is VehicleDetailsContract.Event.OnLockClicked -> lockCommand()
            is VehicleDetailsContract.Event.OnLocateClicked -> {
                // The effect is sent even without a vehicle, carrying an empty plate in that case.
                val currentState = state.value
                val currentVehicle = currentState.vehicle
                effects.value = VehicleDetailsContract.Effect.OnLocateClicked(
                    currentVehicle?.licensePlate ?: ""
                )
            }

            is VehicleDetailsContract.Event.OnLocationButtonClicked -> {
                effects.value = VehicleDetailsContract.Effect.GoToUserLocation
            }

            is VehicleDetailsContract.Event.OnPaymentClicked -> {
                effects.value = VehicleDetailsContract.Effect.OnPaymentClicked
            }

            is VehicleDetailsContract.Event.RequestPrepayment -> {
                effects.value = VehicleDetailsContract.Effect.RequestPrepayment
            }

            is VehicleDetailsContract.Event.OnProBadgeClicked -> onGetProClicked()
            is VehicleDetailsContract.Event.OnAddPaymentClicked -> {
                effects.value = VehicleDetailsContract.Effect.AddPayment
            }

            is VehicleDetailsContract.Event.OnRatingClicked -> {
                val currentState = state.value
                val currentVehicle = currentState.vehicle
                // Rating needs the vehicle type, so the event is ignored until a vehicle is
                // loaded.
                if (currentVehicle != null) {
                    effects.value = VehicleDetailsContract.Effect.OnRatingClicked(
                        currentVehicle.licensePlate ?: "",
                        currentVehicle.type,
                        event.isPositive
                    )
                }
            }

            is VehicleDetailsContract.Event.OnStartDamageFlowClicked -> {
                // Uses the vehicle's own id, not state.vehicleId, as the id for the damage flow.
                val await = state.value
                val vehicle = await.vehicle
                if (vehicle != null) {
                    effects.value = VehicleDetailsContract.Effect.OnStartDamageFlowClicked(
                        vehicle.id.orEmpty(),
                        vehicle.type
                    )
                }
            }

            is VehicleDetailsContract.Event.OnStartReservationClicked -> startReservationOrPackages()
            is VehicleDetailsContract.Event.OnStartTrip -> {
                handleStartTrip()
            }

            is VehicleDetailsContract.Event.OnTabChanged -> {
                // Only the selected tab changes; the rest of newState is kept.
                _state.update { state ->
                    state.copy(
                        newState = state.newState.copy(
                            tab = event.newTab
                        )
                    )
                }
            }

            is VehicleDetailsContract.Event.OnSupportClicked -> {
                onSupportClicked()
            }

            is VehicleDetailsContract.Event.DissmisPopup -> {
                // Removes every toast equal to the dismissed type, so one dismissal clears
                // duplicates too.
                _state.update { state ->
                    state.copy(newState = state.newState.copy(
                        toastMessages = state.newState.toastMessages.filter {
                            it != event.messageType
                        }
                    ))
                }
            }

            is VehicleDetailsContract.Event.OpenSaddleClicked -> {
                state.value.vehicle?.let { vehicle ->
                    effects.value = VehicleDetailsContract.Effect.OpenSaddle(
                        vehicle.licensePlate.orEmpty(),
                        vehicle.type
                    )
                }
            }

            is VehicleDetailsContract.Event.OnPackagesRequested -> {
                // Same guard as the rating event: without a loaded vehicle no packages request is
                // sent.
                val await = state.value
                val vehicle = await.vehicle
                if (vehicle != null) {
                    effects.value = VehicleDetailsContract.Effect.RequestPackages(
                        vehicle.licensePlate ?: "",
                        vehicle.type
                    )
                }
            }

            is VehicleDetailsContract.Event.ReportVehicleIssue -> {
                state.value.vehicle?.let { vehicle ->
                    effects.value = VehicleDetailsContract.Effect.ReportVehicleIssue(
                        vehicle.name ?: ""
                    )
                }
            }

            is VehicleDetailsContract.Event.CancelReservation -> {
                // Nothing happens unless both a reservation and its id are present.
                state.value.reservation?.reservationId?.let { reservationId ->
                    effects.value = VehicleDetailsContract.Effect.CancelReservation(reservationId)
                }
            }

            is VehicleDetailsContract.Event.OnShowDamageSwitchClicked -> setDamagesVisible(event.isSelected)
            is VehicleDetailsContract.Event.RequestReservationUpdate -> {
                // Only refreshes trips; the new reservation reaches the state through the trip
                // collector started in updateMainInfo.
                launchLoading {
                    tripRepository.refreshTrips()
                }
            }

            is VehicleDetailsContract.Event.RequestPaymentValidation -> {
                effects.value = VehicleDetailsContract.Effect.RequestPaymentValidation
            }

            is VehicleDetailsContract.Event.RequestPhoneVerification -> {
                effects.value = VehicleDetailsContract.Effect.RequestPhoneVerification
            }

            is VehicleDetailsContract.Event.OnVehicleDetailsAnimationShown -> {
                effects.value = VehicleDetailsContract.Effect.OnVehicleDetailsAnimationShown
            }

            is VehicleDetailsContract.Event.OpenPlannedReservations -> {
                // Logged before the effect is set, so the tracking call runs even if nothing
                // observes the effect.
                tracking.log("vehicle_detail_plan_reservation_cta")
                effects.value = VehicleDetailsContract.Effect.OpenPlannedReservations
            }

            is VehicleDetailsContract.Event.StartRideEarly -> {
                // Starts with the pass taken from the pending pass id and no reservation id; the
                // !! throws if no vehicle is loaded.
                launchPassSelection(
                    passId = passIdFromIntent,
                    reservationId = null,
                    state.value.vehicle!!.type
                )
            }

            else -> {}
        }
    }

    /**
     * Chooses between the planned-start path and a plain start from the current reservation, based
     * on whether a pass arrived through the companion.
     */
    private fun handleStartTrip() {
        // The summary is fetched twice, once for the pass duration and once for the start time.
        val passDuration = plannedReservationsRepository.getReservationsSummary().pass?.duration
        val startTime = plannedReservationsRepository.getReservationsSummary().startTime
        when {
            passIdFromIntent != null -> {
                // When passIdFromIntent is set, the reservation summary must carry a start time.
                // The !! here and at the expectedEndTime call throw if it is missing.
                val timeUntilStart = timeFormatter.getTimeUntilStart(
                    startTime?.getStartCalendar()!!
                )
                // whole hours until the planned start
                val diffDays = timeUntilStart / 60f / 60f / 1000f

                // remaining minutes of the started hour
                val diffHours = diffDays % 1f * 60f

                // A start time still in the future shows the early-start popup; zero or a past
                // start falls to the else branch and starts the pass at once.
                if (timeUntilStart > 0L) {

                    // A missing pass duration is passed as 0.
                    val expectedEndTime =
                        timeFormatter.getIntervalForPass(
                            startTime?.getStartCalendar()!!,
                            passDuration ?: 0
                        )
                    // Gets the interval before the reserved time from the start hour and minute
                    // plus the whole hours and minutes computed above.
                    val timeBeforePromiseTime =
                        timeFormatter.getIntervalBeforeReservation(
                            startTime.getStartCalendar().get(Calendar.HOUR_OF_DAY),
                            startTime.getStartCalendar().get(Calendar.MINUTE),
                            passDuration ?: 0,
                            diffDays.toInt(),
                            diffHours.toInt()
                        )

                    // The first argument joins the truncated hours and minutes, e.g. "1h 30m"; the
                    // other three are times from the two intervals.
                    effects.value = VehicleDetailsContract.Effect.ShowReserveEarlierPopup(
                        "${diffDays.toInt()}h ${diffHours.toInt()}m",
                        expectedEndTime.endTime,
                        expectedEndTime.startTime,
                        timeBeforePromiseTime.startTime
                    )
                } else {

                    // The start time has been reached, so the trip starts right away with the pass
                    // and no reservation id.
                    launchPassSelection(
                        passId = passIdFromIntent,
                        reservationId = null,
                        state.value.vehicle!!.type
                    )
                }
            }

            else -> {

                // Without a pending pass the trip starts from the current reservation; an empty id
                // is sent when there is none.
                launchPassSelection(
                    passId = null,
                    state.value.reservation?.reservationId ?: "",
                    state.value.vehicle!!.type
                )
            }
        }
    }

    /**
     * Cars with a known return time get that dialog first, cars without one go to packages, and
     * every other type reserves directly.
     */
    private fun startReservationOrPackages() {
        // Returns without any effect while no vehicle is loaded.
        val vehicle = state.value.vehicle ?: return
        if (vehicle.type == VehicleType.CAR && state.value.newState.main.returnTime != null) {
            effects.value =
                VehicleDetailsContract.Effect.ShowReturnTimeDialog(state.value.newState.main.returnTime.orEmpty())
        } else if (vehicle.type == VehicleType.CAR) {
            effects.value = VehicleDetailsContract.Effect.RequestPackages(
                vehicle.licensePlate ?: "",
                vehicle.type
            )
        } else {
            effects.value = VehicleDetailsContract.Effect.StartReservation(
                vehicle.licensePlate ?: "",
                vehicle.type
            )
        }
    }

    /**
     * Passes the plate, not the vehicle id, as vehicleId, and attaches the current trip id when a
     * trip exists.
     */
    private fun onSupportClicked() {
        val vehicle = state.value.vehicle ?: return
        effects.value = VehicleDetailsContract.Effect.OnSupportClicked(
            source = Source.VEHICLE_DETAILS_PANEL,
            vehicleId = vehicle.licensePlate.orEmpty(),
            vehicleType = vehicle.type.toString(),
            tripId = state.value.trip?.tripId
        )
        tracking.trackEvent(
            TrackingEvent.mapScooterDetailsHelpCta,
            "vehicle_type" to vehicle.type
        )
    }

    /**
     * Pro users see their subscription and others see the benefits; the same log event is written
     * in both cases.
     */
    private fun onGetProClicked() {
        if (state.value.isProUser) {
            effects.value = VehicleDetailsContract.Effect.ShowCheckProSubscription
        } else {
            effects.value = VehicleDetailsContract.Effect.ShowCheckProBenefits
        }
        tracking.log("get_pro_vehicle_cta")
    }

    /**
     * Starts the trip through the trip repository and refreshes trips; loading moves the shared
     * primaryLoadingCount.
     */
    private fun launchPassSelection(
        passId: String?,
        reservationId: String?,
        vehicleType: VehicleType
    ) {

        // Server errors with a non-empty reason are shown with that reason forced; every other
        // failure becomes the generic unlock error string.
        launchLoading(
            ::changeLoadingCounter,
            { failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    onFailure(failure)
                } else {
                    onFailure(Failure.ResolvedFailure(R.string.vehicle_detail_unlock_error))
                }
            }
        ) {
            // Passes the reservation id, the planned reservation id and source from state, and the
            // id of the active discount when one was chosen.
            tripRepository.startTripFromReservation(
                reservationId,
                state.value.plannedReservationId,
                state.value.source,
                _state.value.activeDiscountModel?.id
            )
            tripRepository.refreshTrips()
        }

        // Tracking runs right after launching, without waiting for the trip to start, so a failed
        // start is still tracked.
        tracking.trackEvent(
            TrackingEvent.mapScooterDetailsUnlockCta,
            "vehicle_type" to vehicleType.name
        )
    }

    /**
     * Loads the discounts for the current vehicle and picks the active one; returns null when no
     * vehicle id is set.
     */
    private suspend fun requestAvailableDiscounts(): VehicleDiscountsModel? {
        val vehicleId = _state.value.vehicleId ?: return null
        val discounts = promoRepository.getAvailableDiscounts(true, vehicleId)
        // A package id stored earlier for this vehicle decides which discount counts as active.
        val activeCode = vehicleDetailsSettingsHelper.getPackageIdForVehicle(vehicleId)
        // With discounts [A, B] and stored id "B", B is active; with no stored id, A; with stored
        // id "C", none is active even though discounts exist.
        val activeDiscount = if (activeCode != null) {
            discounts.firstOrNull { it.id == activeCode }
        } else {
            discounts.firstOrNull()
        }
        // The mapper is an extension scope; the discount is mapped with an empty list.
        val activeDiscountModel = activeDiscount?.let { with(discountMapper) { it.toUiModel(emptyList()) } }
        val discountAvailable = discounts.isNotEmpty()
        // The active discount's own title is shown only when it maps to a title and a validTo;
        // otherwise any discount at all yields the generic "promo available" text, and an empty
        // list yields no promo.
        val promoUi = when {
            activeDiscount != null && activeDiscountModel?.validTo != null && activeDiscountModel.title != null -> {
                val title = activeDiscountModel.title
                // The title pair is a string resource id plus its argument, resolved through
                // localizedStringById.
                VehicleDetailsContractNew.Promo(
                    localizedStringById(title.first, title.second)
                )
            }

            discounts.isNotEmpty() -> VehicleDetailsContractNew.Promo(
                localizedStringById(R.string.vehicle_promo_available)
            )

            else -> null
        }
        return VehicleDiscountsModel(
            activeDiscountModel = activeDiscountModel,
            discountAvailable = discountAvailable,
            promo = promoUi
        )
    }

    /**
     * Damage load failures go to onFailure; no loading callback is used.
     */
    private fun requestDamages(vehicleId: String) {
        launchLoading({}, ::onFailure) {
            val damages = vehicleRepository.getDamages(vehicleId, false)
            // The vehicle id is checked again after the call returns, so damages for a vehicle the
            // user has left are dropped instead of written onto the new one.
            _state.update { state ->
                if (state.vehicleId != vehicleId) {
                    state
                } else {
                    // A copy of the vehicle carries the damages, so the new state differs from the
                    // old one and is emitted.
                    val vehicle = state.vehicle?.copy(reports = damages)
                    state.copy(
                        vehicle = vehicle
                    )
                }
            }
        }
    }

    /**
     * Loads the passes for this vehicle type and stores them in two forms: raw with a per-minute
     * pass first, and as presentations for the tariffs tab.
     */
    private fun requestPackages(vehicleType: VehicleType, pricing: Pricing) {
        launchLoading(onError = ::onFailure) {
            val availablePackages = tripRepository.getTripsByType(vehicleType)
            // Only availablePackages gets the per-minute pass made from the vehicle's pricing; the
            // tariffs tab lists only the fetched passes.
            _state.update { state ->
                state.copy(
                    availablePackages = listOf(PassDefaults.createPerMinutePass(pricing)) + availablePackages,
                    newState = state.newState.copy(
                        tariffs = state.newState.tariffs.copy(
                            packages = stateProvider.getPassPresentations(availablePackages),
                            type = vehicleType,
                        )
                    )
                )
            }
        }
    }

    private fun onScreenResumed() {}

    /**
     * Called on each distinct user location from initUserInfo, so moving the user reloads the
     * vehicle and everything built from it.
     */
    private fun loadVehicleDetails() {
        // Nothing loads before setup has set a vehicle id.
        val vehicleId = _state.value.vehicleId ?: return
        // primaryLoading stays true until updateVehicle writes the vehicle.
        _state.update { it.copy(primaryLoading = true) }

        launchLoading {
            // Discounts are fetched before the vehicle so updateVehicle can use the promo in the
            // same state update.
            val discounts = requestAvailableDiscounts()
            // The use case reports through a callback; a failure goes to onFailure and a null
            // vehicle ends the load with primaryLoading still true.
            getVehicle(GetVehicle.Params(vehicleId, true, false)) { result ->
                result.fold(::onFailure) { vehicle ->
                    vehicle ?: return@fold
                    // Inner coroutine because the callback is not a suspend context; failures in
                    // the steps below go to onFailure.
                    launchLoading(onError = ::onFailure) {
                        // Only cars have a return time: their availability is asked for here.
                        val carAvailability = if (vehicle.type == VehicleType.CAR) {
                            vehicleRepository.getCarAvailability(vehicleId)
                        } else {
                            null
                        }
                        // The order matters: updateVehicle stores the vehicle before
                        // requestDamages, whose update drops its result when no vehicle matches.
                        updateRatedParkingPosition(vehicle)
                        updateVehicle(carAvailability, vehicle, discounts)
                        requestDamages(vehicleId)
                        // Packages are built from the pricing held on the vehicle object, which
                        // updateVehicle may already have changed for pro users.
                        requestPackages(vehicle.type, vehicle.pricing)
                    }
                }
            }
        }
    }

    /**
     * Clears only the visual parts and the vehicle; ids, trip, reservation and user stay so
     * refreshScreen can reload from them.
     */
    private fun resetVehicleInfo() {
        _state.update { state ->
            state.copy(
                vehicle = null,
                ratedParkingPosition = null,
                newState = state.newState.copy(
                    isVisible = false,
                    main = state.newState.main.copy(
                        title = "",
                        vehicleId = "",
                        coins = null,
                        primaryProperty = null,
                        plateNumber = "",
                        activePromo = null,
                        walkInformation = "",
                        isLoading = true
                    ),
                    vehiclePage = VehicleDetailsContractNew.VehiclePage(id = "", plateNumber = ""),
                    toastMessages = emptyList()
                )
            )
        }
    }

    /**
     * The key is compared with the set of rated positions stored for this plate; with no plate the
     * empty string is used to look up the set.
     */
    private fun updateRatedParkingPosition(vehicle: Vehicle) {
        var positionKey: String? = vehicle.parkingPositionKey()
        // only keep the position when it was already rated for this vehicle
        if (!vehicleDetailsSettingsHelper.getRatedParkingPositions(vehicle.licensePlate ?: "")
                .contains(positionKey)
        ) {
            positionKey = null
        }
        _state.update { it.copy(ratedParkingPosition = positionKey) }
    }

    /**
     * Combines a freshly loaded vehicle with the existing state and rebuilds the main info,
     * vehicle page and price list in one update.
     */
    private fun updateVehicle(
        carAvailability: CarAvailabilityInfo?,
        vehicle: Vehicle,
        discountsModel: VehicleDiscountsModel?
    ) {
        // Pro users on mopeds get the starting fee set to zero; e.g. a starting fee of 100 becomes
        // 0 for every price built below.
        val hasFreeUnlock = state.value.isProUser && vehicle.type == VehicleType.MOPED
        _state.update { state ->
            vehicle.reports = state.vehicle?.reports
            if (hasFreeUnlock) {
                vehicle.pricing = vehicle.pricing.copy(startingFee = 0)
            }
            // Main info and vehicle page read state.value, not the lambda's state, for toasts,
            // trip and the damage switch.
            val newState = state.newState.copy(
                main = buildMainInfo(carAvailability, vehicle, discountsModel?.promo),
                vehiclePage = buildVehiclePage(vehicle),
                tariffs = state.newState.tariffs.copy(
                    prices = buildDiscounts(vehicle),
                    type = vehicle.type
                )
            )
            state.copy(
                vehicle = vehicle,
                activeDiscountModel = discountsModel?.activeDiscountModel,
                discountAvailable = discountsModel?.discountAvailable ?: false,
                primaryLoading = false,
                newState = newState
            )
        }
        // This runs after the vehicle is stored because the licence result depends on the vehicle
        // being a car; the primary button depends on its type and distance too.
        checkForDriverLicenseMaturity()
        // Starts its own coroutine and reads state.value, so it sees the vehicle written just
        // above.
        updatePrimaryButtonState()
    }

    /**
     * Refreshes the risk profile once, then keeps the trip and reservation in the state for as
     * long as the launched coroutine lives.
     */
    private fun updateMainInfo() {
        launchLoading {
            // A failed risk request leaves the risk profile null, which computeButtonState treats
            // as pending. riskProfileUpdated still becomes true.
            val updatedRisk = try {
                userRepository.getRiskProfile()
            } catch (ex: Exception) {
                null
            }

            // The refreshed risk goes both into the user's copy and into riskProfile; with no user
            // only riskProfile changes.
            _state.update { state ->
                state.copy(
                    user = state.user?.copy(userRiskProfile = updatedRisk),
                    suggestionScrollEnabled = vehicleDetailsSettingsHelper.isSuggestionScrollable(),
                    riskProfile = updatedRisk,
                    riskProfileUpdated = true
                )
            }

            // Pairs the latest trip with the latest reservation; each pair replaces both fields
            // and triggers a button recompute.
            combine(
                tripRepository.observeTrips().distinctUntilChanged(),
                tripRepository.observeTripUpdates().distinctUntilChanged()
            ) { trip, reservation -> trip to reservation }
                .catch { error -> error.printStackTrace() }
                .collect { (trip, reservation) ->
                    _state.update { it.copy(trip = trip, reservation = reservation) }
                    updatePrimaryButtonState()
                }
        }
    }

    /**
     * Marks the current reservation as having a parking review, stores the review id and sets
     * parkRatingProcessed.
     */
    private fun updateParkingReview(parkingReview: VehicleReview) {
        _state.update { state ->
            state.copy(
                reservation = state.reservation?.copy(hasParkingReview = true),
                parkingReview = parkingReview.id,
                parkRatingProcessed = true
            )
        }
    }

    /**
     * Keeps the first payment profile from each emission; an empty list stores null, and a null
     * flow means nothing is collected.
     */
    private fun updatePaymentMethod() {
        launchLoading {
            getPaymentProfile.execute(GetUserPaymentProfiles.Params())?.collect { collectedPayment ->
                _state.update { uiState ->
                    uiState.copy(activePaymentProfile = collectedPayment.firstOrNull())
                }
            }
        }
    }

    /**
     * Prepayment is checked only for a pass found in the loaded packages; with no packages or no
     * matching id the old value stays.
     */
    private fun updatePrepaymentDetails(passId: String?) {
        val availablePackages = _state.value.availablePackages ?: return
        // For passes [per-minute, P1] and id "P1", only P1 is sent to getNeededPrepayment.
        availablePackages.firstOrNull { it.id == passId }?.let { pass ->
            launchLoading {
                val needsPrepayment = financialTrustRepository.getNeededPrepayment(pass)
                _state.update { it.copy(necessaryPrepayment = needsPrepayment) }
            }
        }
    }

    /**
     * Recomputes the primary button in a coroutine because computeButtonState may call the planned
     * reservations repository.
     */
    private fun updatePrimaryButtonState() {
        launchLoading {
            _state.update { state ->
                state.copy(
                    primaryButtonDataState = computeButtonState()
                )
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins, so blocking states such as high risk
     * on a car beat every state below them.
     */
    private suspend fun computeButtonState(): VehicleDetailsContract.ButtonDataState {
        // Fetches on every call, so the two uses below may each make a request.
        val isPlannedReservationsAssignedForThisVehicle: suspend () -> Boolean = {
            val info = plannedReservationsRepository.fetchReservations()
            info?.vehicleId != null && state.value.vehicleId == info.vehicleId
        }
        val uiState = state.value
        // A car with a high-risk profile is unavailable before phone, trip or distance are looked
        // at.
        if (uiState.vehicle?.type == VehicleType.CAR &&
            uiState.riskProfile?.riskType == UserRiskType.HIGH
        ) {
            return VehicleDetailsContract.ButtonDataState.UNAVAILABLE
        }
        // Only an explicit false blocks; a null user or unknown verification passes on to the next
        // check.
        if (uiState.user?.phoneNumberVerified == false &&
            uiState.vehicle?.type == VehicleType.CAR
        ) {
            return VehicleDetailsContract.ButtonDataState.VERIFY_PHONE
        }
        // A parked trip always offers continue driving, even without a reservation.
        if (uiState.trip?.isParked == true) {
            return VehicleDetailsContract.ButtonDataState.CONTINUE_DRIVING
        }
        // With no reservation and no planned reservation for this vehicle the button offers to
        // reserve; e.g. a scooter never reserved stops here.
        if (uiState.reservation == null && !isPlannedReservationsAssignedForThisVehicle()) {
            return VehicleDetailsContract.ButtonDataState.START_RESERVATION
        }
        // Past this point a reservation exists or is planned; a distance above the short-range
        // threshold shows out of range.
        if (!(uiState.distanceToVehicle <= uiState.inShortRangeDistanceThreshold)) {
            return VehicleDetailsContract.ButtonDataState.OUT_OF_RANGE
        }
        val isDamageReviewRequired = uiState.vehicle?.type in listOf(VehicleType.CAR)
        if (isDamageReviewRequired && uiState.vehicle?.type != VehicleType.CAR) {
            return VehicleDetailsContract.ButtonDataState.REVIEW_DAMAGES
        }
        // Any non-car vehicle in range starts the trip directly.
        if (uiState.vehicle?.type != VehicleType.CAR) {
            return VehicleDetailsContract.ButtonDataState.START_TRIP
        }
        // A car with a planned reservation for this vehicle goes to damage review before risk is
        // checked.
        if (isPlannedReservationsAssignedForThisVehicle()) {
            return VehicleDetailsContract.ButtonDataState.REVIEW_DAMAGES
        }
        // For other cars the risk profile decides: pending or unknown waits, low or medium reviews
        // damages, high shows payment risk unavailable.
        return when (uiState.user?.userRiskProfile?.riskType) {
            UserRiskType.PENDING -> VehicleDetailsContract.ButtonDataState.PAYMENT_RISK_PENDING
            UserRiskType.LOW, UserRiskType.MEDIUM -> if (isDamageReviewRequired) {
                VehicleDetailsContract.ButtonDataState.REVIEW_DAMAGES
            } else {
                VehicleDetailsContract.ButtonDataState.START_TRIP
            }

            UserRiskType.HIGH -> VehicleDetailsContract.ButtonDataState.PAYMENT_RISK_UNAVAILABLE
            null -> VehicleDetailsContract.ButtonDataState.PAYMENT_RISK_PENDING
        }
    }

    /**
     * Both jobs are cancelled and restarted on every refresh so only one collector of each kind
     * runs per instance.
     */
    private fun initUserInfo() {
        locationJob?.cancel()
        locationJob = launchLoading {
            locationRepository.get()
                .distinctUntilChangedBy { location -> location?.lat to location?.lon }
                .collect { location ->
                    _state.update { it.copy(userLocation = location) }
                    loadVehicleDetails()
                }
        }

        proStatusJob?.cancel()
        // The pro flag feeds hasFreeUnlock and the pro badge; identical values in a row are
        // skipped.
        proStatusJob = launchLoading {
            checkProRepository.observeProStatus()
                .distinctUntilChanged()
                .catch {
                    // pro status errors keep the last known state
                }
                .collect { isPro ->
                    _state.update { it.copy(isProUser = isPro) }
                }
        }
    }

    /**
     * Runs on resume and when the screen starts; each call starts the licence, risk and trip,
     * location, button and payment work again.
     */
    private fun refreshScreen() {
        checkForDriverLicenseMaturity()
        updateMainInfo()
        initUserInfo()
        updatePrimaryButtonState()
        tracking.trackEvent(TrackingEvent.mapScooterDetailsCta)
        loadingCount = 0

        // Moves a pending pass from the companion into this instance and clears it so the next
        // refresh does not take it again.
        pendingPassId?.let { id ->
            passIdFromIntent = id
            pendingPassId = null
        }
        // Copies the companion value on every refresh, so clearing it there clears it here at the
        // next refresh.
        _state.update { it.copy(plannedReservationId = plannedReservationId) }

        updatePaymentMethod()
    }

    /**
     * Reserves the vehicle once and shows reservation toasts; failures go to showReserveFailure.
     */
    private fun createReservation(vehicleId: String, passId: String?) {
        launchLoading(onError = { failure -> showReserveFailure(failure) }) {
            // The reservation check and the reserve call happen under the lock, so two quick calls
            // cannot both see no reservation and both reserve.
            mutex.withLock {
                if (_state.value.reservation == null) {
                    // The reservation is sent with the user's current latitude and longitude.
                    val location = locationRepository.getCurrentLocation()
                    tripRepository.reserveVehicle(
                        vehicleId,
                        passId,
                        Location(
                            lat = location.lat, lon = location.lon
                        )
                    )
                    tracking.log("reserved_scooter")
                    tripRepository.refreshTrips()
                    // The button recompute runs in its own coroutine, which may finish before the
                    // refreshed reservation reaches the state.
                    updatePrimaryButtonState()
                    val vehicle = state.value.vehicle
                    // The toast list always has the reservation toast; it replaces any earlier
                    // toasts rather than adding to them.
                    val messages = mutableListOf(
                        VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.RESERVATION
                    )
                    if (vehicle?.type == VehicleType.CAR) {
                        // A missing battery value becomes 0 here, but the check below still
                        // requires a known value.
                        val batteryLevel = vehicle.batteryPercentage ?: 0
                        // 15% with isCharging false adds low battery; 15% with isCharging true
                        // adds charging; 15% with isCharging null adds neither.
                        if (vehicle.batteryPercentage != null && batteryLevel < 20.0 && vehicle.isCharging == false) {
                            messages.add(VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.BATTERY_IS_LOW)
                        } else if (vehicle.isCharging == true) {
                            messages.add(VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.CHARGING)
                        }
                    }
                    _state.update { state ->
                        state.copy(newState = state.newState.copy(toastMessages = messages))
                    }
                }
            }
        }

    }

    /**
     * Sends the given vehicle command, reports loading through isLoading, sends failures to
     * onFailure and calls onDone only on success.
     */
    private fun cancelReservationCommand(
        vehicleId: String,
        command: VehicleCommand,
        isLoading: (Boolean) -> Unit,
        onDone: () -> Unit
    ) {
        setVehicleCommand(
            SetVehicleCommand.Params(vehicleId, command), isLoading
        ) { either ->
            either.fold(::onFailure) {
                onDone()
            }
        }
    }

    /**
     * Builds the header model; coolDown supplies the return time for cars and is null for other
     * types.
     */
    private fun buildMainInfo(
        coolDown: CarAvailabilityInfo?,
        vehicle: Vehicle,
        activePromo: VehicleDetailsContractNew.Promo?
    ): VehicleDetailsContractNew.MainInfo {
        // title and vehicleId use toString, so a null name or id turns into the text "null".
        return VehicleDetailsContractNew.MainInfo(
            title = vehicle.name.toString(),
            vehicleId = vehicle.id.toString(),
            vehicleType = vehicle.type,
            coins = if (vehicle.coins != 0) VehicleDetailsContractNew.Coins(vehicle.coins) else null,
            primaryProperty = stateProvider.getPrimaryProperty(vehicle),
            plateNumber = vehicle.licensePlate.orEmpty(),
            plateType = VehicleDetailsContractNew.MainInfo.PlateType.YELLOW,
            activePromo = activePromo,
            walkInformation = if (passIdFromIntent == null) {
                PassDefaults.formatPrice(vehicle.pricing.pausingFee)
            } else {
                ""
            },
            isLoading = false,
            mightUseWallet = state.value.newState.toastMessages.isNotEmpty() || state.value.hasRestriction,
            returnTime = coolDown?.requiredAt?.let { it.formatDateWithFallback() }
        )
    }

    /**
     * Formats the four fees of the vehicle's pricing for the tariffs tab, after any pro change to
     * the starting fee.
     */
    private fun buildDiscounts(vehicle: Vehicle): VehicleDetailsContract.Prices {
        return VehicleDetailsContract.Prices(
            startingPrice = PassDefaults.formatPrice(vehicle.pricing.startingFee),
            pausingPrice = PassDefaults.formatPrice(vehicle.pricing.pausingFee),
            ridingPrice = PassDefaults.formatPrice(vehicle.pricing.drivingFee),
            extraKmPrice = PassDefaults.formatPrice(vehicle.pricing.extraKmFee)
        )
    }

    /**
     * Builds the vehicle tab from the vehicle, the current trip id and the existing damage switch.
     */
    private fun buildVehiclePage(vehicle: Vehicle): VehicleDetailsContractNew.VehiclePage {
        return VehicleDetailsContractNew.VehiclePage(
            id = vehicle.id.toString(),
            vehicleType = vehicle.type,
            batteryPercentage = vehicle.batteryPercentage.toString(),
            plateNumber = vehicle.licensePlate.orEmpty(),
            plateType = if (vehicle.speed == 25) {
                VehicleDetailsContractNew.MainInfo.PlateType.BLUE
            } else {
                VehicleDetailsContractNew.MainInfo.PlateType.YELLOW
            },
            properties = stateProvider.getVehicleProperties(vehicle),
            supportInfo = VehicleDetailsContractNew.VehiclePage.SupportPayload(
                vehicle.licensePlate.toString(),
                vehicle.type.toString(),
                state.value.trip?.tripId
            ),
            showDamages = if (vehicle.type == VehicleType.CAR) {
                state.value.newState.vehiclePage.showDamages
            } else {
                false
            }
        )
    }

    /**
     * Prints the failure cause, then shows a server reason when one exists and the generic reserve
     * error otherwise.
     */
    private fun VehicleDetailScreenViewModel.showReserveFailure(failure: Failure) {
        failure.cause?.printStackTrace()
        if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
            failure.forceReason = true
            onFailure(failure)
            return
        }
        onFailure(Failure.ResolvedFailure(R.string.vehicle_detail_reserve_error))
    }

    /**
     * Used as the loading callback of launchLoading for trip start, trip resume and reservation
     * cancel.
     */
    private fun changeLoadingCounter(currently: Boolean) {
        // Each launch reports true on start and false on end, which moves primaryLoadingCount up and
        // then down by one. Unpaired calls leave the count off.
        val counter = if (currently) {
            _state.value.primaryLoadingCount + 1
        } else {
            _state.value.primaryLoadingCount - 1
        }
        _state.update { it.copy(primaryLoadingCount = counter) }
    }

    /**
     * Sends empty ids when no vehicle or trip is set.
     */
    private fun emitEndTrip() {
        val vehicleId = state.value.vehicleId.orEmpty()
        val tripId = state.value.trip?.tripId.orEmpty()
        effects.value = VehicleDetailsContract.Effect.EndTrip(tripId, vehicleId)
        tracking.trackEvent(
            TrackingEvent.mapParkedEndCta,
            "vehicle_type" to state.value.vehicle?.type?.name
        )
    }

    /**
     * The effect asks to lock unless locked is true, so an unknown lock state also counts as
     * unlocked.
     */
    private fun lockCommand() {
        val vehicle = state.value.vehicle ?: return
        effects.value = VehicleDetailsContract.Effect.OnLockClicked(
            vehicle.licensePlate ?: "",
            vehicle.type,
            vehicle.locked != true
        )
    }

    /**
     * Sets isUserDriverLicenseNotMatureEnough to true only when the user has driving licences,
     * none meets the maturity rule, and the loaded vehicle is a car.
     */
    private fun checkForDriverLicenseMaturity() {
        launchLoading {
            // The account status is requested with true on every check.
            val userDocuments = userRepository.getAccountStatus(true)
            val drivingLicences =
                userDocuments.filter { it.documentType == UserDocumentType.DRIVING_LICENCE }
            // With no licence at all the result is false; for a car, one licence without maturity
            // makes it true, and any mature licence makes it false.
            val result = if (drivingLicences.isNotEmpty()) {

                val noMatureLicence = drivingLicences.none { license ->
                    license.isPassLicenseMatureRequirements
                }

                if (noMatureLicence) {
                    // Reads the vehicle when the account call returns; before the vehicle loads
                    // this is false.
                    state.value.vehicle?.type == VehicleType.CAR
                } else {
                    false
                }
            } else
                false

            _state.update {
                it.copy(isUserDriverLicenseNotMatureEnough = result)
            }
        }
    }

    /**
     * Closes the prepayment dialog and phone popup flags; loading counters are not touched.
     */
    fun resetLoading() {
        _state.update {
            it.copy(showPrepaymentDialog = false, isPhoneEnterPopupShown = false)
        }
    }

    /**
     * Stores the pass in state, saves it to settings when not null, rechecks prepayment for it and
     * logs the pricing event.
     */
    private fun setSelectedPass(passId: String?) {
        _state.update {
            it.copy(selectedPassId = passId)
        }

        // A null pass does not clear the saved id; onDismissed and onReservationCancel do that.
        passId?.let {
            vehicleDetailsSettingsHelper.setSelectedPackageId(it)
        }

        updatePrepaymentDetails(passId)
        tracking.trackEvent(TrackingEvent.vehicleDetailPricingViewAllCta)
    }

    /**
     * Selects the confirmed pass and reserves with it; non-car vehicles reserve without a pass.
     */
    private fun passConfirmed(selectedPassId: String?) {
        val vehicle = state.value.vehicle ?: return
        launchLoading {
            setSelectedPass(selectedPassId)
            // createReservation starts its own coroutine, so the refreshTrips below does not wait
            // for the reservation.
            createReservation(
                state.value.vehicleId.orEmpty(),
                if (vehicle.type != VehicleType.CAR) null else selectedPassId
            )
            tripRepository.refreshTrips()
        }
    }

    /**
     * Marks the phone as verified at once so the button can move on, then reloads the user from
     * the cloud and refreshes the whole screen.
     */
    fun onPhoneVerified() {
        resetLoading()
        _state.update { state ->
            state.copy(
                user = state.user?.copy(phoneNumberVerified = true)
            )
        }
        launchLoading {
            // The cloud user replaces the whole user, including the flag set just above.
            _state.update { state -> state.copy(user = userRepository.getUser(fromCloud = true)) }
            refreshScreen()
        }
        updatePrimaryButtonState()
    }

    /**
     * Switches to the tariffs tab first and shows the panel 500 ms later.
     */
    private fun onShowTariffs() {
        launchLoading {
            _state.update { state ->
                state.copy(newState = state.newState.copy(tab = VehicleDetailsContract.VehicleDetailsTab.TARIFFS))
            }
            delay(500)
            _state.update { state ->
                state.copy(newState = state.newState.copy(isVisible = true))
            }
        }
    }

    fun onPopupStateChanged(newPopupState: Int) {
        // the panel counts as visible only in state 3
        val isVisible = newPopupState == 3
        _state.update { state ->
            state.copy(
                newState = state.newState.copy(
                    isVisible = isVisible
                )
            )
        }
    }

    /**
     * Ignored while createReservation holds the mutex; this checks the lock without taking it.
     */
    fun onStartReservationClicked(vehicleId: String, vehicleType: VehicleType) {

        if (mutex.isLocked) return

        // Cars with a known return time get the dialog instead of a reservation.
        if (vehicleType == VehicleType.CAR && state.value.newState.main.returnTime != null) {
            effects.value =
                VehicleDetailsContract.Effect.ShowReturnTimeDialog(
                    state.value.newState.main.returnTime ?: ""
                )
        } else {
            // setLoading drives reservationLoading for the wrapper coroutine, which only starts
            // createReservation and so ends before the reservation does.
            launchLoading(
                { isLoading -> setLoading(isLoading) },
                { failure -> showReserveFailure(failure) }
            ) {
                val pass =
                    if (vehicleType == VehicleType.CAR) state.value.selectedPassId else null
                createReservation(
                    vehicleId, pass
                )
            }

            tracking.trackEvent(
                TrackingEvent.mapScooterDetailsReserveCta,
                "vehicle_type" to vehicleType.name
            )
        }
    }

    private fun setLoading(isLoading: Boolean) {
        _state.update { it.copy(reservationLoading = isLoading) }
    }

    /**
     * Forgets the saved package so the next vehicle opens without it.
     */
    fun onDismissed() {
        vehicleDetailsSettingsHelper.clearSelectedPackageId()
    }

    /**
     * Turns off suggestion scrolling in the settings and in the state, so it stays off for later
     * panels.
     */
    fun onPopupDismissed() {
        vehicleDetailsSettingsHelper.disableIsSuggestionScrollable()
        _state.update { state -> state.copy(suggestionScrollEnabled = false) }
    }

    /**
     * Must be called before loads need a vehicle id; a new id drops the stored vehicle, the same
     * id keeps it.
     */
    fun setup(
        vehicleId: String?,
        source: String?,
        user: User?,
        locationPermission: Boolean?,
        gpsEnabled: Boolean?,
        passId: String?
    ) {
        // update runs the lambda on the current value but the vehicle condition reads state.value.
        _state.update {
            it.copy(
                vehicleId = vehicleId,
                source = source,
                vehicle = if (vehicleId != state.value.vehicleId) null else state.value.vehicle,
                user = user,
                parkRatingProcessed = false,
                ratedParkingPosition = null,
                locationPermission = locationPermission,
                gpsEnabled = gpsEnabled,
                selectedPassId = passId
            )
        }
        // Overwrites selectedPassId from passId with the package id stored in settings, which may
        // be null.
        setSelectedPass(vehicleDetailsSettingsHelper.getSelectedPackageId())
    }

    /**
     * Sends lock or unlock; on success clears lockCommandPending and refreshes trips so the new
     * lock state arrives through the trip flow.
     */
    fun onLockToggled(vehicleId: String, vehicleType: VehicleType, isToLock: Boolean) {
        cancelReservationCommand(
            vehicleId = vehicleId,
            command = if (isToLock) VehicleCommand.LOCK else VehicleCommand.UNLOCK,
            { setLockLoading(it) },
            {
                _state.update { it.copy(lockCommandPending = false) }
                launchLoading {
                    tripRepository.refreshTrips()
                }
            }
        )

        tracking.trackEvent(
            TrackingEvent.vehicleDetailLockInt,
            "vehicle_type" to vehicleType.name
        )
    }

    /**
     * Writes the loading flag straight into lockButtonEnabled.
     */
    private fun setLockLoading(isLoading: Boolean) {
        _state.update {
            it.copy(lockButtonEnabled = isLoading)
        }
    }

    /**
     * The settings interval is multiplied by 1000 for delay, so a setting of 10 keeps locate
     * disabled for 10,000 ms.
     */
    fun onLocate(vehicleId: String) {
        val intervalMillis =
            1000 * vehicleDetailsSettingsHelper.getLocateScooterInterval()
        cancelReservationCommand(
            vehicleId = vehicleId,
            command = VehicleCommand.LOCATE,
            isLoading = { isLoading -> setLocateLoading(isLoading) },
            onDone = {
                _state.update { it.copy(locateEnabled = false) }
                launchLoading {
                    // Locate is turned back on only after a successful command and this wait.
                    delay(intervalMillis)
                    _state.update { it.copy(locateEnabled = true) }
                }
            }
        )
    }

    /**
     * Writes the loading flag straight into iconButtonEnabled.
     */
    private fun setLocateLoading(isLoading: Boolean) {
        _state.update { it.copy(iconButtonEnabled = isLoading) }
    }

    /**
     * Sends the saddle command; success does nothing further, and failures go to onFailure.
     */
    fun onOpenSaddle(vehicleId: String, vehicleType: VehicleType) {
        cancelReservationCommand(
            vehicleId = vehicleId,
            command = VehicleCommand.SADDLE_OPEN,
            isLoading = { isLoading -> setSaddleLoading(isLoading) },
            onDone = {}
        )

        tracking.trackEvent(
            TrackingEvent.mapScooterDetailsOpenSaddleCta,
            "vehicle_type" to vehicleType.name
        )
    }

    /**
     * Shares lockButtonEnabled with setLockLoading, so either command changes the same flag.
     */
    private fun setSaddleLoading(isLoading: Boolean) {
        _state.update {
            it.copy(lockButtonEnabled = isLoading)
        }
    }

    /**
     * Clears parkRatingProcessed, sends the rating and marks only the matching button as loading.
     */
    fun onParkRating(vehicleId: String, vehicleType: VehicleType, isPositive: Boolean) {
        _state.update { state ->
            state.copy(
                parkRatingProcessed = false
            )
        }

        // Positive ratings show loading on the positive button, negative on the negative; both go
        // false when loading ends.
        addVehicleParkingReview(
            AddVehicleParkingReview.Params(vehicleId, isPositive),
            { isLoading ->
                _state.update { state ->
                    state.copy(
                        parkRatingLoadingPositive = isPositive && isLoading,
                        parkRatingLoadingNegative = !isPositive && isLoading
                    )
                }
            }
        ) { either ->
            either.fold(::onFailure) { review ->
                review?.let { updateParkingReview(it) }
            }
        }

        tracking.trackEvent(
            if (isPositive) TrackingEvent.parkedGoodCta else TrackingEvent.parkedBadCta,
            "vehicle_type" to vehicleType.name
        )
    }

    /**
     * Only the damage switch on the vehicle page changes; buildVehiclePage keeps it for cars on
     * the next rebuild.
     */
    private fun setDamagesVisible(isSelected: Boolean) {
        _state.update { state ->
            state.copy(
                newState = state.newState.copy(
                    vehiclePage = state.newState.vehiclePage.copy(showDamages = isSelected)
                )
            )
        }
    }

    /**
     * Sends the user's latest location to the trip, then fetches the active trip; an unknown
     * location sends null coordinates.
     */
    fun onContinueTrip(trip: Trip) {
        launchLoading(::changeLoadingCounter, ::onFailure) {
            tripRepository.updateTripLocation(
                trip.tripId ?: "",
                _state.value.userLocation?.lat,
                _state.value.userLocation?.lon
            )
            tripRepository.getActiveTrip()
        }
        tracking.trackEvent(
            TrackingEvent.mapParkedResumeCta,
            "vehicle_type" to trip.vehicleType?.name
        )
    }

    fun onRequestPrepayment() {
        _state.update { it.copy(showPrepaymentDialog = true) }
    }

    /**
     * Charges the active payment profile for the needed prepayment; without a profile an empty id
     * is sent.
     */
    fun onRequestPrepaymentLink() {
        launchLoading {
            val activeProfile = _state.value.activePaymentProfile
            val paymentProfileId = activeProfile?.id ?: ""

            val prepayment = userRepository.chargePayment(
                paymentProfileId,
                _state.value.necessaryPrepayment,
                "wallet_top_up"
            )

            _state.update { it.copy(prepayment = prepayment) }
        }
    }

    /**
     * Clears the saved package first, cancels the reservation and then removes the reservation
     * toast.
     */
    fun onReservationCancel(reservationId: String) {
        vehicleDetailsSettingsHelper.clearSelectedPackageId()
        launchLoading(
            ::changeLoadingCounter,
            { failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    onFailure(failure)
                } else {
                    onFailure(Failure.ResolvedFailure(R.string.reservation_cancel_failed))
                }
            }
        ) {
            tripRepository.cancelReservation(reservationId, true)

            _state.update { state ->
                state.copy(
                    newState = state.newState.copy(
                        toastMessages = state.newState.toastMessages.filter {
                            it != VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.RESERVATION
                        })
                )
            }
        }

        tracking.trackEvent(TrackingEvent.mapScooterDetailsCancelReservationCta)
    }

    /**
     * Swaps the prepayment dialog for the phone entry popup in one update.
     */
    fun onRequestPhoneVerification() {
        _state.update {
            it.copy(showPrepaymentDialog = false, isPhoneEnterPopupShown = true)
        }
    }

    /**
     * Resume refreshes the whole screen; start only rechecks the prepayment for the selected pass.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onScreenResumed()
                refreshScreen()
            }

            Lifecycle.Event.ON_START -> updatePrepaymentDetails(state.value.selectedPassId)

            else -> {}
        }
    }

    /**
     * Reports the failure and keeps it in state until clearState removes it.
     */
    private fun onFailure(failure: Failure) {
        reportFailure(failure)

        _state.update {
            it.copy(
                error = failure
            )
        }
    }

    fun getEffects(): SingleLiveEvent<VehicleDetailsContract.Effect> {
        return effects
    }

    fun clearState() {
        _state.update { state -> state.copy(error = null) }
    }

    /**
     * Result of requestAvailableDiscounts, passed into updateVehicle in one piece.
     */
    data class VehicleDiscountsModel(
        val activeDiscountModel: CampaignDiscountUiModel?,
        val discountAvailable: Boolean,
        val promo: VehicleDetailsContractNew.Promo?,
    )
}
