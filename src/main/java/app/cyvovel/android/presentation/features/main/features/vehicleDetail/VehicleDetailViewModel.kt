/*
 * Drives the vehicle detail screen by merging the user, the selected vehicle, the user's location,
 * the reservation and the current trip into one mutable UserVehicle. From these it derives a
 * VehicleDetailState and posts it on userVehicleEvent. Each data input, whether through
 * requestVehicleDetails, updateLocation, updateReservation, updateTrip or a use-case callback,
 * ends in computeScooterDistance or updateVehicleState, so the state is rebuilt from whatever data
 * is present at that moment. handleVehicleState routes the user's main action to reservation, trip
 * or park-ending use cases. Commands, parking reviews, cancellation and payment lookups post
 * results on their own events, and server failures that carry a reason are forced to show it.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.SharedPreferences
import android.location.Location

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.CancelReservation
import app.cyvovel.android.domain.features.trips.usecases.CreateReservation
import app.cyvovel.android.domain.features.trips.usecases.CreateTrip
import app.cyvovel.android.domain.features.trips.usecases.EndPark
import app.cyvovel.android.domain.features.trips.usecases.TripWithVehicle
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.vehicle.models.ParkingReview
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.getLocalizedString
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.features.main.MainViewModel

import kotlin.Pair

import pc.q_2

import qc.h_2

class VehicleDetailViewModel(
    private val getVehicle: GetVehicle,
    private val createTrip: CreateTrip,
    private val createReservation: CreateReservation,
    private val cancelReservation: CancelReservation,
    private val getUser: GetUser,
    private val endPark: EndPark,
    private val setVehicleCommand: SetVehicleCommand,
    private val addVehicleParkingReview: AddVehicleParkingReview,
    private val getUserPaymentProfiles: GetUserPaymentProfiles,
    private val prefs: SharedPreferences
) : BaseViewModel() {

    /**
     * Mutable holder that is filled in piece by piece as data arrives; state, locateEnabled,
     * ratingEnabled and ratingCompleted are overwritten by updateVehicleState on every recompute.
     */
    class UserVehicle(
        var user: User? = null,
        var vehicle: Vehicle? = null,
        var userLocation: GpsLocation? = null,
        var reservation: Reservation? = null,
        var currentTrip: Trip? = null,
        var source: String? = null,
        var distanceToScooter: String? = null,
        var state: VehicleDetailState = VehicleDetailState.UNAVAILABE,
        var locateEnabled: Boolean = false,
        var ratingEnabled: Boolean = false,
        var ratingCompleted: Boolean = false
    )

    /**
     * Carries the server's reason text for a failed parking review; the other three objects are
     * used when a server failure has no reason to show.
     */
    class ParkReviewError(val reviewMessage:String?): Failure.FeatureFailure()
    object TripStartError: Failure.FeatureFailure()
    object ReservationStartError: Failure.FeatureFailure()
    object ExecuteCommandError: Failure.FeatureFailure()

    val userVehicleEvent = SingleLiveEvent<UserVehicle>()
    val tripEvent = SingleLiveEvent<Trip>()
    val reservationStartedEvent = SingleLiveEvent<Pair<Reservation, Vehicle>>()
    val parkEvent = SingleLiveEvent<Park>()
    val parkingReviewEvent = SingleLiveEvent<ParkingReview>()
    /**
     * The pair is built from the review call's progress flag and the canReturn value passed to
     * provideParkingReview.
     */
    val parkingReviewFeedbackEvent = SingleLiveEvent<Pair<Boolean, Boolean>>()
    val saddleEvent = SingleLiveEvent<Boolean?>()
    val reservationCancelledEvent = SingleLiveEvent<Boolean?>()
    val suggestionShownEvent = SingleLiveEvent<Boolean?>()
    val paymentProfileEvent = SingleLiveEvent<UserPaymentProfile?>()

    /**
     * RESERVED and OUT_OF_RANGE are never chosen directly; they only replace UNAVAILABE once a
     * vehicle distance is known.
     */
    enum class VehicleDetailState {
        INVOICE_PENDING,
        LICENSE_PENDING,
        ADDRESS_PENDING,
        LICENSE_DENIED,
        RESERVED,
        PARKED,
        AVAILABLE,
        UNAVAILABE,
        OUT_OF_RANGE
    }

    /**
     * The single instance shared by every method and posted on userVehicleEvent; it is replaced
     * only by reassigning its fields.
     */
    private var userVehicle = UserVehicle()

    private fun requestUserDetails() {
        // A failed user fetch is ignored, so the state keeps using any earlier user; on success
        // the distance and state are recomputed.
        getUser.execute(GetUser.Params(status = true), ::isLoading) {
            it.either({}, {
                userVehicle.user = it
                computeScooterDistance()
            })
        }
    }

    private fun startReservation(vehicle: Vehicle) {
        createReservation.execute(
            CreateReservation.Params(vehicle),
            ::isLoading
        ) {
            // A server error with a non-empty reason is shown with that reason; any other failure
            // becomes the generic ReservationStartError.
            it.either({ failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    handleFailure(failure)
                } else handleFailure(ReservationStartError)
            }, { response ->
                reservationStartedEvent.postValue(q_2.a(response, vehicle))
            })
        }
    }

    private fun startTrip(vehicle: Vehicle) {
        createTrip.execute(
            CreateTrip.Params(vehicle, userVehicle.source),
            ::isLoading
        ) {
            it.either({ failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    handleFailure(failure)
                } else handleFailure(TripStartError)
            }, { response ->
                tripEvent.postValue(response)
            })
        }
    }

    private fun computeScooterDistance() {
        val location = userVehicle.userLocation
        val vehicle = userVehicle.vehicle
        val vehicleLatitude = vehicle?.latitude
        val vehicleLongitude = vehicle?.longitude
        // All four coordinates must be non-null. Otherwise the distance step is skipped,
        // distanceToScooter keeps its earlier value, and the state is still recomputed below.
        if (location?.latitude != null && location.longitude != null && vehicleLatitude != null && vehicleLongitude != null) {
            // Location.distanceBetween writes the distance in meters into index 0 and bearings
            // into the rest, so the array needs at least one slot.
            val results = floatArrayOf(0F, 0F, 0F)

            Location.distanceBetween(
                location.latitude as Double, location.longitude as Double,
                vehicleLatitude, vehicleLongitude,
                results
            )
            val distance = h_2.x(results)
            vehicle?.distance = distance

            val inMeters = p9.a_2.a(g9.a_2.a).f("scooterDistanceInMeters")
            // Example with inMeters true: a value of 1500 becomes 1.5 with the range label and is
            // formatted as "2 <label>", while 350 stays "350 <label>". With inMeters false, 350
            // gives 4.375 minutes, shown as "4", and 50 gives 0.625, shown as "<1".
            userVehicle.distanceToScooter = if (distance == null) "-" else {
                var value: Float = distance
                var prefix = ""
                val total =
                    if (inMeters) {
                        (if (value > 1000) {
                            // Above 1000 the value is shown in thousands, using the range label
                            // instead of the distance label.
                            value /= 1000
                            getLocalizedString(R.string.vehicle_detail_range_value_label)
                        } else getLocalizedString(R.string.vehicle_detail_distance_value_label))
                    } else {
                        // minutes on foot, counted as 80 m per minute
                        val minutes = value / 80
                        if (minutes < 1) {
                            // Any walk under one minute is shown as "<1" rather than rounding down
                            // to 0.
                            value = 1F
                            prefix = "<"
                        } else value = minutes
                        getLocalizedString(R.string.vehicle_detail_distance_duration_value_label)
                    }

                String.format(
                    "%s%.0f %s",
                    prefix, value, total
                )
            }
        }
        // Writes the vehicle back even when no distance was computed, so updateVehicleState reads
        // the latest vehicle.
        userVehicle.vehicle = vehicle
        updateVehicleState()
    }

    private companion object {
        /**
         * These three thresholds are read once, when the companion is first used, and are compared
         * against vehicle.distance in updateVehicleState.
         */
        private val maxScooterDistance =
            p9.a_2.a(g9.a_2.a).g("maxScooterDistance")
        private val maxScooterLocatingDistance =
            p9.a_2.a(g9.a_2.a).g("maxScooterLocatingDistance")
        private val maxScooterRatingDistance =
            p9.a_2.a(g9.a_2.a).g("maxScooterRatingDistance")
    }

    private fun updateVehicleState() {
        val missingAddressPreventsTripEnabled = p9.a_2.a(g9.a_2.a).f("missingAddressPreventsTripEnabled")

        val licenseVerificationStatus = userVehicle.user?.status?.licenseVerification?.value

        // The branches are checked top to bottom, so license problems take priority over a parked
        // trip, pending payments, a missing address and an active reservation.
        var state = when {
            //1) verifica documenti degli utenti
            licenseVerificationStatus == UserLicenseVerificationStatus.PENDING -> VehicleDetailState.LICENSE_PENDING
            licenseVerificationStatus == UserLicenseVerificationStatus.DENIED -> VehicleDetailState.LICENSE_DENIED

            //2) controlla il viaggio in corso
            userVehicle.currentTrip?.isParked == true -> VehicleDetailState.PARKED

            //3) controlla il pagamento pendente
            userVehicle.user?.status?.pendingTransactions != null -> VehicleDetailState.INVOICE_PENDING

            //4) controlla se l'utente non ha inserito l'indirizzo
            missingAddressPreventsTripEnabled && userVehicle.user?.hasAddress == false -> VehicleDetailState.ADDRESS_PENDING

            //5) controlla la prenotazione corrente
            userVehicle.reservation != null -> VehicleDetailState.UNAVAILABE

            else -> VehicleDetailState.AVAILABLE
        }

        var locateEnabled = false
        var ratingEnabled = false
        var ratingCompleted = false
        // Only the reservation case depends on distance. If the vehicle distance is unknown, the
        // state stays UNAVAILABE with locate and rating disabled.
        if (state == VehicleDetailState.UNAVAILABE) {
            ratingCompleted = userVehicle.reservation?.ratingCompleted == true
            val distance = userVehicle.vehicle?.distance
            if (distance != null) {
                val d = distance.toFloat().toDouble()
                // The three limits are checked independently, so a vehicle can be RESERVED yet
                // still too far away to locate or to rate.
                state = if (d <= maxScooterDistance) {
                    VehicleDetailState.RESERVED
                } else VehicleDetailState.OUT_OF_RANGE
                locateEnabled = d <= maxScooterLocatingDistance
                ratingEnabled = d <= maxScooterRatingDistance
            }
        }

        userVehicle.state = state
        userVehicle.locateEnabled = locateEnabled
        userVehicle.ratingEnabled = ratingEnabled
        userVehicle.ratingCompleted = ratingCompleted

        // The same mutable instance is posted on every recompute, not a snapshot.
        userVehicleEvent.postValue(userVehicle)

        // The scroll hint is shown at most once: the flag is stored before the event fires, so
        // later RESERVED states without rating skip it.
        if (!prefs.getBoolean("SUGGESTION_VEHICLE_DETAIL_IS_SCROLLABLE", false)) {
            if (state == VehicleDetailState.RESERVED && !ratingEnabled) {
                prefs.edit().putBoolean("SUGGESTION_VEHICLE_DETAIL_IS_SCROLLABLE", true).apply()
                suggestionShownEvent.postValue(true)
            }
        }
    }

    private fun endPark() {
        endPark.execute(
            EndPark.Params(
                userVehicle.currentTrip?.parkId ?: return
            ),
            ::isLoading
        ) {
            // Unlike the other calls, every failure is passed to handleFailure unchanged; only a
            // server reason's visibility is forced.
            it.either({ failure ->
                if (failure is Failure.ServerError)
                    if (!failure.reason.isNullOrEmpty())
                        failure.forceReason = true
                handleFailure(failure)
            }, { response ->
                parkEvent.postValue(response)
            })
        }
    }

    private fun executeCommand(vehicle: Vehicle?, command: VehicleCommand, listener: (Boolean)->Unit) {
        // The caller's listener takes the place of the loading callback, so for the saddle it
        // receives the progress flag. A successful result is ignored.
        setVehicleCommand.execute(SetVehicleCommand.Params(vehicle, command), listener) {
            it.either({ failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    handleFailure(failure)
                } else handleFailure(ExecuteCommandError)
            }, { })
        }
    }

    fun updateTrip(vehicle: TripWithVehicle?) {
        // A null argument clears the current trip, which drops the PARKED state on the next
        // recompute.
        userVehicle.currentTrip = vehicle?.trip
        updateVehicleState()
    }

    fun provideLocateButtonInteraction(vehicle: UserVehicle?) {
        executeCommand(vehicle?.vehicle, VehicleCommand.LOCATE, ::isLoading)
    }

    fun provideParkingReview(vehicle: UserVehicle?, canReturn: Boolean) {
        addVehicleParkingReview.execute(
            AddVehicleParkingReview.Params(vehicle?.vehicle, canReturn),
            { parkingReviewFeedbackEvent.postValue(q_2.a(it, canReturn)) }) {
            it.either({ failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    handleFailure(ParkReviewError(failure.reason))
                } else parkingReviewEvent.postValue(null)
            }, {
                parkingReviewEvent.postValue(it)
            })
        }
    }

    fun updateReservation(reservation: Reservation?) {
        userVehicle.reservation = reservation
        // A reservation with a vehicle id also refreshes user and vehicle details, which recompute
        // the state again once they arrive. The call below recomputes right away with the current
        // data.
        if (reservation != null) reservation.vehicleId?.let { vehicleId ->
            requestVehicleDetails(vehicleId)
        }
        updateVehicleState()
    }

    fun provideSaddleButtonInteraction(vehicle: UserVehicle?) =
        executeCommand(vehicle?.vehicle, VehicleCommand.SADDLE_OPEN) { saddleEvent.postValue(it) }

    fun handleVehicleState(vehicle: UserVehicle?) {
        // A null holder or state does nothing. Only PARKED, AVAILABLE and RESERVED trigger a
        // request, and each needs a non-null vehicle.
        when (vehicle?.state ?: return) {
            VehicleDetailState.PARKED -> {
                if (vehicle.vehicle == null)
                    return
                endPark()
            }
            VehicleDetailState.AVAILABLE -> {
                startReservation(vehicle.vehicle ?: return)
            }
            VehicleDetailState.RESERVED -> {
                startTrip(vehicle.vehicle ?: return)
            }
            else -> return
        }
    }

    fun updateLocation(location: GpsLocation?) {
        userVehicle.userLocation = location
        computeScooterDistance()
    }

    fun requestCancelReservation(reservation: Reservation) {
        cancelReservation.execute(
            CancelReservation.Params(reservation.id ?: ""),
            ::isLoading
        ) {
            it.either({ failure ->
                if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
                    failure.forceReason = true
                    handleFailure(failure)
                } else handleFailure(MainViewModel.CancelReservationError)
            }, {
                // Clearing the reservation recomputes the state before the cancellation event is
                // posted.
                updateReservation(null)
                reservationCancelledEvent.postValue(true)
            })
        }
    }

    fun requestPaymentProfile() {
        // Failures are ignored. With zero or one profile, null is posted. With more, the first
        // default profile is posted, or null if none is marked default.
        getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params(false)) {
            it.either({}, {
                if (it.size > 1)
                    paymentProfileEvent.postValue(it.firstOrNull { it.isDefault == true })
                else paymentProfileEvent.postValue(null)
            })
        }
    }

    fun requestVehicleDetails(id: String, source: String? = null) {
        // The source and cached vehicle are kept only when the same vehicle is requested again. A
        // different id resets the source to the argument and clears the vehicle, so no earlier
        // distance is reused.
        userVehicle.source =
            if (userVehicle.vehicle?.id == id) userVehicle.source else source
        userVehicle.vehicle = if (userVehicle.vehicle?.id == id) userVehicle.vehicle else null
        // The user and vehicle fetches run separately, and each recomputes the distance on
        // success, so the final state is correct whichever finishes first.
        requestUserDetails()
        getVehicle.execute(GetVehicle.Params(id, true), ::isLoading) {
            it.either({ failure ->
                handleFailure(failure)
            }, { vehicle ->
                userVehicle.vehicle = vehicle
                computeScooterDistance()
            })
        }
    }

}
