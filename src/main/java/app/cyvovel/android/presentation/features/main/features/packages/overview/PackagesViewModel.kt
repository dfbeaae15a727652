/*
 * Backs the screen where a user picks a pass or package for a vehicle, then pays and reserves it.
 * OnScreenStarted stores the vehicle id, builds the pass list with availability flags and starts
 * collecting wallet details. Tapping a pass runs a vehicle pre-check that fills in the prepayment
 * amount and reason. Confirming either reserves at once or first starts a wallet top-up whose
 * success event leads to the reservation. vehicleId and selectedPassId are shared between these
 * steps, so OnScreenStarted has to come before any pass event.
 */
package app.cyvovel.android.presentation.features.main.features.packages.overview

import android.content.SharedPreferences
import app.cyvovel.android.R
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.toDate
import app.cyvovel.android.presentation.common.prefs.Prefs
import app.cyvovel.android.presentation.features.main.features.packages.PackageUiModel
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.main.features.packages.toPackageUiModel
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class PackagesViewModel(
    private val tracking: Tracking,
    private val vehicleRepository: VehicleRepository,
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository,
    private val prefs: SharedPreferences,
    private val locationRepository: LocationRepository,
    private val financialTrustRepository: FinancialTrustRepository,
    private val walletRepository: WalletRepository,
    private val getUserPaymentProfiles: GetUserPaymentProfiles
) :
    BaseViewModel<PackagesContract.Event, PackagesContract.State, PackagesContract.Effect>() {

    /**
     * Set only by onScreenStarted; when null, the pre-check and the reservation fall back to an
     * empty string.
     */
    private var vehicleId: String? = null
    /**
     * Null means no pass is selected. onPassClicked sets it only after the pre-check returns, and
     * confirmPass and proceedWithReservation read it.
     */
    private var selectedPassId: String? = null

    init {
        launchLoading {
            // This collection lasts the whole ViewModel lifetime. Each trip update logs the
            // overview screen when there is no reservation id and the select screen when there is
            // one.
            tripRepository.observeTripUpdates().collect { reservation ->
                tracking.trackEvent(
                    if (reservation?.reservationId == null) TrackingEvent.packagesOverviewScreen
                    else TrackingEvent.packagesSelectScreen
                )
            }
        }
    }

    override fun createInitialState() = PackagesContract.State()

    override fun handleEvent(event: PackagesContract.Event) {
        when (event) {
            is PackagesContract.Event.OnScreenStarted -> onScreenStarted(event.vehicleId)
            is PackagesContract.Event.OnBackClicked -> sendEffect { PackagesContract.Effect.GoBack }
            is PackagesContract.Event.OnPassClicked -> onPassClicked(event.id)
            is PackagesContract.Event.OnPassConfirmed -> confirmPass()
            is PackagesContract.Event.Prepayment.OnPrepaymentSuccessful -> proceedWithReservation()
            is PackagesContract.Event.Prepayment.OnPrepaymentFailed -> onPrepaymentFailed()
            is PackagesContract.Event.Wallet.OnWalletArrowClicked -> onWalletArrowClicked()
            is PackagesContract.Event.Wallet.OnPaymentInfoClicked -> sendEffect { PackagesContract.Effect.ShowPaymentInfo }
            is PackagesContract.Event.Wallet.OnViewAllTransactionClicked -> sendEffect { PackagesContract.Effect.ViewAllTransactions }
            is PackagesContract.Event.Prepayment.AwaitForPrepayment -> awaitForPrepayment()
        }
    }

    /**
     * Only raises the loading flag. It is lowered later by onPrepaymentFailed or by
     * proceedWithReservation.
     */
    private fun awaitForPrepayment() {
        reduceState { copy(isLoading = true) }
    }

    private fun confirmPass() {
        val prepaymentState = state.value.prepaymentState
        val amountToPay = prepaymentState.amount
        val prepaymentReason = state.value.prepaymentState.reason
        // Maps the server's prepayment reason to a top-up type. For example,
        // "wallet_too_low_for_ppm_trips" becomes "ppm_top_up", and an empty or unknown reason
        // becomes "wallet_top_up".
        val transanctionType = when (prepaymentReason) {
            "package_price_in_wallet_required" -> "package_price_top_up"
            "wallet_too_low_for_ppm_trips" -> "ppm_top_up"
            "medium_risk_user_first_trip" -> "medium_risk_profile"
            else -> "wallet_top_up"
        }
        // The selection is saved before either branch runs, so it is stored even when no
        // prepayment follows.
        with(Prefs) { prefs.setReservationPackage(selectedPassId) }

        // An amount of zero means the pre-check asked for no top-up, so the reservation is made
        // directly.
        if (amountToPay != 0) {
            launchLoading(::loading, ::handleError) {
                // Only the current balance is needed before starting the prepayment
                val walletBalanceAndlLoadMethods = walletRepository.getCombinedBalance()
                    .distinctUntilChanged()
                    .take(1)
                // take(1) means at most one balance value is collected, so requestPrepayment
                // starts no more than once per confirm. The tracking call runs after that single
                // collection ends.
                walletBalanceAndlLoadMethods.collect {
                    launch(Dispatchers.Main) { requestPrepayment(amountToPay, transanctionType) }
                }
                getTracking().trackEvent(TrackingEvent.packagesSelectConfirmCta)
            }
        } else {
            proceedWithReservation()
        }
    }

    private fun handleError(failure: Failure) {
        // Only a server error that carries a non-empty reason is shown with that reason forced on.
        // Every other failure is replaced by the generic error message.
        if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
            sendEffect {
                failure.forceReason = true
                PackagesContract.Effect.ShowError(failure)
            }
        } else {
            sendEffect { PackagesContract.Effect.ShowError(Failure.ResolvedFailure(R.string.general_error_message_failure)) }
        }
    }

    private fun isAvailableAt(
        p: PackageUiModel,
        carAvailabilityTime: Calendar?
    ): Boolean {
        // A non-regular pass counts as available only if now plus its duration in hours is before
        // the time the car is required. Example: a 3-hour pass with the car required in 5 hours is
        // available, but a 6-hour pass is not. A null duration counts as 0 hours, and a null
        // required time makes every pass available.
        val c = Calendar.getInstance()
        c.add(Calendar.HOUR, p.duration ?: 0)
        return p.type == PassRateType.REGULAR || carAvailabilityTime == null ||
                c.before(carAvailabilityTime)
    }

    private fun loading(isLoading: Boolean) {
        reduceState { copy(isLoading = isLoading) }
    }

    private fun onPassClicked(passId: String) {
        // Tapping the pass that is already selected deselects it. The selection is cleared, the
        // prepayment resets to amount 0 with an empty reason, and the confirm button is hidden.
        if (passId == selectedPassId) {
            selectedPassId = null
            reduceState {
                copy(
                    packages = state.value.packages.map { model ->
                        model.copy(
                            isSelected = model.id == selectedPassId
                        )
                    },
                    prepaymentState = WalletContract.PrepaymentState(0, ""),
                    confirmVisible = false
                )
            }
        } else {
            launchLoading(::loading, ::handleError) {
                reduceState { copy(isLoading = true) }
                val vehicleId = vehicleId ?: ""
                // The pass id goes to the pre-check only for PASS-type entries; every other type
                // sends null.
                val isPrepaymentNeeded =
                    state.value.packages.find { it.id == passId }?.type == PassRateType.PASS

                val vehicleStatus = vehicleRepository.preCheck(
                    vehicleId, if (isPrepaymentNeeded) passId else null
                )

                reduceState {
                    // Because selectedPassId is assigned inside the reducer after preCheck
                    // returns, a failed pre-check leaves the previous selection in place.
                    selectedPassId = passId
                    copy(
                        packages = state.value.packages.map { model ->
                            model.copy(
                                isSelected = model.id == passId
                            )
                        },
                        prepaymentState = WalletContract.PrepaymentState(
                            vehicleStatus.wallet.amount,
                            vehicleStatus.wallet.reason
                        ),
                        confirmVisible = true,
                        isLoading = false
                    )
                }
            }

            // This is a separate coroutine, so the CTA event is logged once per tap whether or not
            // the pre-check succeeds.
            launchLoading {
                tripRepository.observeTripUpdates().take(1).collect { data ->
                    tracking.trackEvent(
                        if (data?.reservationId == null) {
                            TrackingEvent.packagesOverviewCta
                        } else {
                            TrackingEvent.packagesSelectCta
                        }
                    )
                }
            }
        }
    }

    private fun onPrepaymentFailed() {
        reduceState {
            copy(isLoading = false)
        }
        // UnknownError is not a ServerError, so handleError always shows the generic message here.
        handleError(Failure.UnknownError())
    }

    private fun proceedWithReservation() {
        // No loading callback is passed here, so the flag raised by awaitForPrepayment is lowered
        // by hand once the reservation call returns.
        launchLoading(
            onError = { handleError(it) }
        ) {
            with(locationRepository.getCurrentLocation()) {
                val userLocation = Location(lat, lon)

                // An empty selected id is turned into null, so the reservation is made without a
                // pass.
                tripRepository.reserveVehicle(
                    vehicleId ?: "",
                    if (selectedPassId.isNullOrEmpty()) null else selectedPassId,
                    userLocation
                )
            }

            reduceState {
                copy(isLoading = false)
            }
            launch(Dispatchers.Main) {
                // The navigation effect is sent only when a pass id is set. With no selection, the
                // vehicle is still reserved but no effect is emitted.
                selectedPassId?.let { passId ->
                    sendEffect { PackagesContract.Effect.ProceedReservation(passId) }
                }
            }
        }
    }

    private fun requestPrepayment(amount: Int, transanctionType: String) {
        launchLoading(::loading, ::handleError) {
            // Profiles are read from the cloud. If the list is non-empty, the first active profile
            // is used, or else a default UserPaymentProfile. If the list is empty, the profile is
            // null and an empty id is sent.
            getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params(fromCloud = true))?.collect { profiles ->
                val paymentProfile =
                    if (profiles.isNotEmpty()) profiles.find { it.active == true } ?: UserPaymentProfile() else null
                userRepository.createPrepayment(
                    paymentProfile?.id ?: "",
                    amount,
                    transanctionType
                ).let { data ->
                    val callbackUrl =
                        "check://payment-transactions/${data.id}/verify?transactionType=package_prepayment"
                    // The transaction id comes from the created prepayment. The callback URL
                    // always carries transactionType=package_prepayment, whatever transanctionType
                    // was passed to createPrepayment.
                    val prepayment = userRepository.startPrepayment(data.id ?: "", callbackUrl)
                    launch(Dispatchers.Main) {
                        // A missing payment link is sent as an empty string.
                        sendEffect { PackagesContract.Effect.StartPayment(prepayment.link ?: "") }
                    }
                }
            }

        }
    }

    private suspend fun requestWalletDetails() {
        // This keeps collecting for as long as the wallet flow emits. Each emission builds a new
        // WalletDetailsState, so fields not passed here, such as isExpanded, take their defaults
        // again.
        walletRepository.getWalletDetails().collect { details ->
            reduceState {
                copy(
                    walletState = WalletContract.WalletDetailsState(
                        cashBalance = details.cashBalance,
                        creditBalance = details.creditBalance,
                        combinedBalance = details.combinedBalance,
                        walletEntries = details.walletEntries
                    )
                )
            }
        }
    }

    private fun onWalletArrowClicked() {
        // isExpanded is read from the current wallet state and stored inverted, so each arrow
        // click flips it.
        with(state.value.walletState) {
            reduceState {
                copy(
                    walletState = state.value.walletState.copy(
                        isExpanded = !isExpanded
                    )
                )
            }
        }
    }

    private fun onScreenStarted(vehicleId: String?) {
        this.vehicleId = vehicleId

        launchLoading(::loading, ::handleError) {
            val vehicle = vehicleRepository.getVehicle(vehicleId ?: "")
            // Existing passes are always fetched for the CAR type, whatever the vehicle's own type
            // is.
            val existingTripsPasses = tripRepository.getTripsByType(VehicleType.CAR)
            val vehicleType = vehicle.type.name.lowercase()
            val cityId = vehicle.city.id ?: ""

            val pricing = vehicleRepository.getPricing(cityId, vehicleType, true)
            val plateInfo =
                vehicleRepository.getCarAvailability(vehicleId)
            val requiredAt = plateInfo.requiredAt
            var formattedAvailability: String? = null
            // A non-empty requiredAt produces both a display label and a Calendar for the
            // availability check. An empty or null value leaves both null, so every pass stays
            // available.
            val carAvailabilityTime = if (requiredAt != null && requiredAt.length > 0) {
                formattedAvailability = requiredAt.formatDateWithLabel("")
                Calendar.getInstance().apply { timeInMillis = requiredAt.toDate().time }
            } else {
                null
            }
            if (carAvailabilityTime != null) {
                reduceState {
                    copy(
                        carAvailabilityTime = formattedAvailability
                    )
                }
            }

            // The per-minute pass built from the city pricing is appended after the existing
            // passes.
            val trips = (existingTripsPasses + PassDefaults.createPerMinutePass(pricing))

            val details = financialTrustRepository.getTrustDetails()
            val presentations = trips.map { pass ->
                pass.toPackageUiModel(
                    selected = selectedPassId == pass.id,
                    reserved = false,
                    pricing = pricing,
                    trustPresentation = details
                )
            }.map {
                // Only at this step is each UI model given its availability flag, computed against
                // the car's required time.
                PackagesContract.State.PassPresentation(
                    it.id,
                    it.selected,
                    isAvailableAt(it, carAvailabilityTime),
                    it.title,
                    it.type,
                    it.subTitle,
                    it.iconText,
                    it.description,
                    it.icon,
                    it.pricingRows,
                    it.checklist,
                    it.descriptionSubLabel
                )
            }
            reduceState {
                copy(
                    packages = (if (carAvailabilityTime != null) presentations.reversed() else presentations)
                        .sortedBy { !it.isAvailable }
                )
            }

            // This is called last inside the same coroutine, so the wallet collection only starts
            // once the packages are in the state.
            requestWalletDetails()
        }
    }
}
