/*
 * Holds the vehicle detail screen's state, plus sealed Event and Effect hierarchies and a few
 * small enums and value classes. VehicleDetailUiState is immutable: its body properties turn the
 * raw user, vehicle, reservation, trip and location fields into a label, button states and a
 * distance. Each change means building a new state, which recomputes these body properties at
 * construction or on each getter access. The label is chosen first, and any label hides the
 * primary, lock and saddle buttons. Building a state with no selectedPassId reads
 * SharedPreferences through Koin, so Koin must already be started.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.SharedPreferences
import android.location.Location
import app.cyvovel.android.data.features.reservations.ReservationsInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserDocument
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.models.Vendor
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.prefs.Prefs
import app.cyvovel.android.presentation.features.main.features.newVehicleDetails.VehicleDetailsContractNew
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.support.Source
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Groups every type of the screen's contract, so callers refer to them as
 * VehicleDetailsContract.X.
 */
interface VehicleDetailsContract {

    /**
     * tabIndex matches each constant's ordinal: INFO is 0, TARIFFS 1, SUPPORT 2.
     */
    enum class VehicleDetailsTab(val tabIndex: Int) {
        INFO(0),
        TARIFFS(1),
        SUPPORT(2),
    }

    /**
     * All fields are display strings, already formatted before they get here.
     */
    data class PassPresentation(
        val title: String,
        val price: String,
        val perMinutePrice: String,
        val mileage: String,
    )

    data class TariffsPresentation(
        val passes: List<PassPresentation>,
        val prices: Prices,
        val vehicleType: VehicleType,
    )

    /**
     * Every price defaults to the empty string, so a Prices() can be built before any pricing is
     * known.
     */
    data class Prices(
        val extraKmPrice: String = "",
        val ridingPrice: String = "",
        val pausingPrice: String = "",
        val startingPrice: String = "",
    )

    /**
     * vehicleId, vehicle, the three distance thresholds and isMissingAddressPreventsTrip have no
     * defaults and must always be passed. Properties declared in the body are not part of the data
     * class's equals, hashCode, copy or toString. primaryLoadingCount and primaryLoading are
     * separate fields, and isIdle reads only primaryLoading.
     */
    data class VehicleDetailUiState(
        val vehicleId: String?,
        val source: String? = null,
        val vehicle: Vehicle?,
        val reservation: Reservation? = null,
        val plannedReservationId: String? = null,
        val user: User? = null,
        val walletCreditBalance: String = "",
        val userLocation: GpsLocation? = null,
        val trip: Trip? = null,
        val error: Failure? = null,
        val primaryLoadingCount: Int = 0,
        val secondaryLoading: Boolean = false,
        val iconLoading: Boolean = false,
        val iconButtonEnabled: Boolean = true,
        val parkRatingLoadingPositive: Boolean = false,
        val parkRatingLoadingNegative: Boolean = false,
        val parkRatingLimit: String? = null,
        val parkRatingProcessed: Boolean = false,
        val reservationCanceled: Boolean = false,
        val activePaymentProfile: UserPaymentProfile? = null,
        val allowBottomsheetAnimation: Boolean = false,
        val onboardingAsset: String? = null,
        val locationPermission: Boolean? = null,
        val gpsEnabled: Boolean? = null,
        val lockButtonEnabled: Boolean = true,
        val prepayment: Prepayment? = null,
        val paymentVerificationLoading: Boolean = false,
        val selectedPassId: String? = null,
        val availablePackages: List<PassType>? = null,
        val activeDiscountModel: CampaignDiscountUiModel? = null,
        val reservationLoading: Boolean = false,
        val discountAvailable: Boolean = false,
        val necessaryPrepayment: Int = 0,
        val isPhoneEnterPopupShown: Boolean = false,
        val isVerificationCodePopupShown: Boolean = false,
        val phoneVerificationInProgress: Boolean = false,
        val codeVerificationInProgress: Boolean = false,
        val riskProfile: UserRiskProfile? = null,
        val riskProfileUpdated: Boolean = false,
        val isProUser: Boolean = false,
        val primaryLoading: Boolean = false,
        val newState: VehicleDetailsContractNew.State =
            VehicleDetailsContractNew.State(),
        val inShortRangeDistanceThreshold: Double,
        val inLocateDistanceThreshold: Double,
        val inRatingDistanceThreshold: Double,
        val isMissingAddressPreventsTrip: Boolean,
        val primaryButtonDataState: ButtonDataState = ButtonDataState.UNAVAILABLE,
        val isReservationForLaterAvailable: Boolean = false,
        val isUserDriverLicenseNotMatureEnough: Boolean = false,
        val plannedReservation: ReservationsInfo? = null,
        val showPlanReservationHint: Boolean = false,
        val ratedParkingPosition: String? = null,
        val suggestionScrollEnabled: Boolean = false,
        val parkingReview: String? = null,
        val lockCommandPending: Boolean = false,
        val locateEnabled: Boolean = true,
        val showPrepaymentDialog: Boolean = false,
    ) : KoinComponent {

        // The inject delegate resolves lazily on first read. That first read happens during
        // construction whenever selectedPassId is null.
        private val prefs: SharedPreferences by inject()
        // Keeps only the user's documents whose type the vehicle allows. With no user or no
        // document list it is empty, and a null vehicle makes the filter reject every document.
        private val vehicleDocuments: List<UserDocument> =
            user?.documents?.filter {
                vehicle?.allowedDocumentTypes?.contains(it.documentType) ?: false
            } ?: emptyList()

        // True when none of the vehicle's relevant documents has been verified yet.
        private val allDocumentsVerified: Boolean =
            vehicleDocuments.none { it.status == UserLicenseVerificationStatus.VERIFIED }

        // Branches are tried top to bottom, so the first match wins: an unapproved payment is
        // reported even before a vehicle is loaded, and document checks beat maturity, invoice,
        // address and risk. Since none{} on an empty list is true, a loaded vehicle with no
        // matching documents, or no user at all, ends at DOCUMENT_MISSING.
        val labelState: LabelDataState? = when {
            user != null && !user.isPaymentApproved -> LabelDataState.PAYMENT_MISSING
            vehicle == null -> null
            // If one document is PENDING and another REJECTED, this branch matches first and the
            // label is DOCUMENT_PENDING.
            allDocumentsVerified &&
                vehicleDocuments.any { it.status == UserLicenseVerificationStatus.PENDING } ->
                LabelDataState.DOCUMENT_PENDING
            allDocumentsVerified &&
                vehicleDocuments.any { it.status == UserLicenseVerificationStatus.REJECTED } ->
                LabelDataState.DOCUMENT_DENIED
            // Reached when no relevant document is verified and none is pending or rejected,
            // including the empty-list case.
            allDocumentsVerified -> LabelDataState.DOCUMENT_MISSING
            isUserDriverLicenseNotMatureEnough -> LabelDataState.DRIVER_LICENSE_MATURITY_BLOCK
            // Any non-null outstandingTransactions value sets this label, whatever it contains.
            user?.userStatus?.outstandingTransactions != null -> LabelDataState.INVOICE_PENDING
            // A null user makes hasAddress() == false evaluate to false, so this label needs a
            // known user without an address.
            isMissingAddressPreventsTrip && user?.hasAddress() == false ->
                LabelDataState.ADDRESS_PENDING
            // vehicle.type is read without a null check because the vehicle == null branch above
            // has already returned null. A missing risk type counts like PENDING here, but only
            // once riskProfileUpdated is true.
            riskProfileUpdated &&
                (
                    riskProfile?.riskType == null ||
                        riskProfile?.riskType == UserRiskType.PENDING
                    ) &&
                vehicle.type == VehicleType.CAR ->
                LabelDataState.ACCOUNT_VERIFICATION_NEEDED
            // Reads the type from user.userRiskProfile, not the riskProfile field, and also needs
            // a reservation. A null user yields a null type, which is not in the list.
            user?.userRiskProfile?.riskType in
                listOf(UserRiskType.PENDING) &&
                reservation != null && vehicle.type == VehicleType.CAR ->
                LabelDataState.PAYMENT_VERIFICATION_PENDING
            else -> null
        }

        // Any label hides primaryButtonState, lockButtonState and tripButtonState.
        val hasLabel = labelState != null

        // True as soon as any one of the three parking-rating signals is present.
        val hasRestriction: Boolean =
            reservation?.hasParkingReview == true || parkRatingLimit != null ||
                parkRatingProcessed

        // Recomputed on every access. Location.distanceBetween writes the distance in meters into
        // results[0], and the array is sized so later slots can take bearings. If any coordinate
        // is missing the result is Double.MAX_VALUE, so every threshold check fails; for example,
        // with no userLocation the start-trip button is disabled.
        val distanceToVehicle: Double
            get() {
                val vehicleLat = vehicle?.lat
                val vehicleLng = vehicle?.long
                val userLat = userLocation?.lat
                val userLng = userLocation?.lon

                return if (userLat != null && userLng != null && vehicleLat != null && vehicleLng != null) {
                    val results = floatArrayOf(0f, 0f, 0f)
                    Location.distanceBetween(
                        userLat,
                        userLng,
                        vehicleLat,
                        vehicleLng,
                        results,
                    )
                    results.firstOrNull()?.toDouble() ?: Double.MAX_VALUE
                } else Double.MAX_VALUE
            }

        // Fixed at construction, unlike the getters. With a reservation, a distance of 12.0 and a
        // threshold of 20.0 this is true; with no reservation it is false at any distance.
        val isInRatingRange: Boolean =
            reservation != null && distanceToVehicle <= inRatingDistanceThreshold

        // Enabled for every ButtonDataState except the four listed. The default UNAVAILABLE gives
        // a disabled button, while START_TRIP or MAKE_PREPAYMENT enable it.
        val primaryButtonState: ButtonState
            get() = ButtonState(
                visible = !hasLabel,
                enabled = !listOf(
                    ButtonDataState.PAYMENT_RISK_UNAVAILABLE,
                    ButtonDataState.UNAVAILABLE,
                    ButtonDataState.OUT_OF_RANGE,
                    ButtonDataState.PAYMENT_RISK_PENDING,
                    ButtonDataState.PAYMENT_RISK_UNAVAILABLE,
                ).contains(primaryButtonDataState),
            )

        // Requires that the bottom sheet animation is allowed and that there is no reservation,
        // trip, parkRatingLimit or primary loading.
        val isIdle: Boolean
            get() = allowBottomsheetAnimation && reservation == null && trip == null && parkRatingLimit == null && !primaryLoading

        // A null trip counts as not parked, so with no reservation and no trip this is true.
        val canStartTrip: Boolean =
            reservation == null && trip?.isParked != true

        val startTripButtonState: ButtonState
            get() {
                // Shown only in the START_TRIP state and only if the vehicle reports it can be
                // located.
                val visible =
                    primaryButtonDataState == ButtonDataState.START_TRIP &&
                        vehicle?.canLocate() == true
                // Enabled depends on distance and iconButtonEnabled, not on visibility. With a
                // threshold of 50.0, a distance of 30.0 enables it and 60.0 disables it.
                val enabled = distanceToVehicle <= inLocateDistanceThreshold && iconButtonEnabled

                return ButtonState(visible = visible, enabled = enabled)
            }

        val lockButtonState: ButtonState
            get() {
                // Needs no label, a running trip and a vehicle that can either lock or unlock;
                // lockButtonEnabled alone decides enabled.
                val visible =
                    if (hasLabel) {
                        false
                    } else {
                        (vehicle?.canLock() == true || vehicle?.canUnlock() == true) &&
                            trip != null
                    }
                return ButtonState(visible = visible, enabled = lockButtonEnabled)
            }

        val tripButtonState: ButtonState
            get() {
                // Whenever this button is visible it is enabled; visibility needs no label, a trip
                // and canOpenSaddle().
                val visible =
                    if (hasLabel) {
                        false
                    } else {
                        vehicle?.canOpenSaddle() == true && trip != null
                    }
                return ButtonState(visible = visible, enabled = true)
            }

        // Fixed at construction from primaryButtonDataState; true for exactly the two trip-driving
        // states.
        val isStartOrContinue: Boolean =
            primaryButtonDataState in arrayOf(
                ButtonDataState.START_TRIP,
                ButtonDataState.CONTINUE_DRIVING,
            )

        // Packages are exposed only for cars; for other types or a null vehicle this is null, even
        // when availablePackages is set.
        val carAvailablePackages: List<PassType>?
            get() = if (vehicle?.type == VehicleType.CAR) availablePackages else null

        // A planned reservation id counts as a reservation here, so setting either one makes this
        // false.
        val isCarWithoutReservation: Boolean
            get() = vehicle?.type == VehicleType.CAR && reservation == null && plannedReservationId == null

        // Fixed at construction. A null selectedPassId falls back to the reservation package
        // stored through Prefs, and a null stored value becomes the empty string through orEmpty.
        val selectedPassIdOrDefault: String = selectedPassId ?: defaultSelectedPassId()

        private fun defaultSelectedPassId(): String = with(Prefs) { prefs.getReservationPackage() }.orEmpty()

        // PREVIEW_STATE has no userLocation, so its distance is Double.MAX_VALUE and every zero
        // threshold check fails. Because selectedPassId is null, building it also reads prefs.
        companion object {
            // Sample state with a moped in its default configuration.
            private val PREVIEW_STATE = VehicleDetailUiState(
                vehicleId = "1",
                source = null,
                vehicle = Vehicle(
                    "1",
                    null,
                    null,
                    "Lane of Avenues 123",
                    100.0f,
                    45,
                    null,
                    true,
                    true,
                    2,
                    "CHK010",
                    "",
                    "Swagway",
                    Vendor(),
                    Pricing(25, 10, 50),
                    City(null, null, null, null, null, false, null, null, null, null, emptyList(), null, null, false, true),
                    3,
                    emptyList(),
                    emptyList(),
                    null,
                    VehicleType.MOPED,
                ),
                primaryLoadingCount = 0,
                inShortRangeDistanceThreshold = 0.0,
                inLocateDistanceThreshold = 0.0,
                inRatingDistanceThreshold = 0.0,
                isMissingAddressPreventsTrip = false,
            )
        }

        // Each message carries a numeric priority that rises in declaration order, from
        // RESERVATION at 0 to BATTERY_IS_LOW at 2.
        enum class VehicleDetailsToastMessage(val priority: Int) {
            RESERVATION(0),
            CHARGING(1),
            BATTERY_IS_LOW(2),
        }
    }

    /**
     * Events carry what the UI holds, such as a whole Vehicle or Reservation, while the matching
     * Effect usually carries only ids and types.
     */
    sealed class Event : UiEvent {
        data class OnAuthorizationRefresh(val fromCloud: Boolean) : Event()

        data object OnScreenStarted : Event()

        data object OnStartReservationClicked : Event()

        data class OnRatingClicked(val isPositive: Boolean) : Event()

        data object OnSupportClicked : Event()

        data class OnPopupStateChanged(val newPopupState: Int) : Event()

        data object OnPaymentClicked : Event()

        data object ShowActivePromo : Event()

        /**
         * Names which toast message is being dismissed.
         */
        data class DissmisPopup(
            val messageType: VehicleDetailUiState.VehicleDetailsToastMessage,
        ) : Event()

        data object ShowTariffs : Event()

        /**
         * Carries the full Reservation, while the matching Effect.CancelReservation carries only
         * its id.
         */
        data class CancelReservation(val reservation: Reservation) : Event()

        data object CreateReservation : Event()

        data object RequestReservationUpdate : Event()

        data object OnVehicleDetailsAnimationShown : Event()

        data class OnStartDamageFlowClicked(val vehicle: Vehicle) : Event()

        data object OnLocationButtonClicked : Event()

        data object OnAddLicenseClicked : Event()

        data object OnEndTripClicked : Event()

        data object StartRideEarly : Event()

        data class OnShowDamageSwitchClicked(val isSelected: Boolean) : Event()

        data object OnLockClicked : Event()

        data class ReportVehicleIssue(
            val source: Source,
            val tripId: String?,
            val vehicle: Vehicle,
        ) : Event()

        data object OnLocateClicked : Event()

        data object OnStartTrip : Event()

        data object OpenPlannedReservations : Event()

        data object OpenSaddleClicked : Event()

        data object ShowChargingTutorial : Event()

        /**
         * The failure is non-null here, while Effect.OnGeneralError accepts a null one.
         */
        data class OnGeneralError(
            val failure: Failure,
        ) : Event()

        data object OnAddAddressClicked : Event()

        data class OnProBadgeClicked(val isProUser: Boolean) : Event()

        data object OnAddPaymentClicked : Event()

        data object OnPackagesRequested : Event()

        /**
         * A null passId is allowed, and selectedPassIdOrDefault then falls back to the stored
         * package.
         */
        data class OnPassConfirmed(val passId: String?) : Event()

        data class OnTabChanged(val newTab: VehicleDetailsTab) : Event()

        data object RequestPrepayment : Event()

        data object RequestPaymentValidation : Event()

        data object RequestPhoneVerification : Event()
    }

    /**
     * Most effects take plain ids and VehicleType values derived from the state, rather than whole
     * domain objects.
     */
    sealed class Effect : UiEffect {
        data class RefreshAuthorization(val fromCloud: Boolean) : Effect()

        data class OnRatingClicked(
            val vehicleId: String,
            val vehicleType: VehicleType,
            val isPositive: Boolean,
        ) : Effect()

        data class OnStartDamageFlowClicked(
            val vehicleId: String,
            val vehicleType: VehicleType,
        ) : Effect()

        data class ShowChargingTutorial(val vehicleType: VehicleType) : Effect()

        data object GoToUserLocation : Effect()

        data class OnGeneralError(
            val failure: Failure?,
        ) : Effect()

        data object OnAddAddressClicked : Effect()

        data object OnVehicleDetailsAnimationShown : Effect()

        data object OnAddLicenseClicked : Effect()

        data object OnPaymentClicked : Effect()

        data class ShowActivePromo(val vehicleId: String) : Effect()

        data class StartPayment(val link: String) : Effect()

        data class OpenSaddle(
            val vehicleId: String,
            val vehicleType: VehicleType,
        ) : Effect()

        data class CancelReservation(val reservationId: String) : Effect()

        data object ShowCheckProSubscription : Effect()

        data object ShowCheckProBenefits : Effect()

        data object AddPayment : Effect()

        data class OnPopupStateChanged(val newPopupState: Int) : Effect()

        /**
         * vehicleType is a String here, unlike the VehicleType used by the other effects, so the
         * caller must convert it.
         */
        data class OnSupportClicked(
            val source: Source,
            val vehicleId: String?,
            val vehicleType: String,
            val tripId: String?,
        ) : Effect()

        data class RequestPackages(
            val vehicleId: String,
            val vehicleType: VehicleType,
        ) : Effect()

        data class OnLocateClicked(val vehicleId: String) : Effect()

        data object RequestPrepayment : Effect()

        data object RequestPaymentValidation : Effect()

        /**
         * isLocked carries the lock status the click acts on, alongside the vehicle id and type.
         */
        data class OnLockClicked(
            val vehicleId: String,
            val vehicleType: VehicleType,
            val isLocked: Boolean,
        ) : Effect()

        data object OpenPlannedReservations : Effect()

        data object RequestPhoneVerification : Effect()

        /**
         * All four values are preformatted strings, so no time arithmetic happens in this type.
         */
        data class ShowReserveEarlierPopup(
            val differenceInMin: String,
            val startInterval: String,
            val endTime: String,
            val newEndTime: String,
        ) : Effect()

        data class ShowReturnTimeDialog(val returnTime: String) : Effect()

        data class EndTrip(val tripId: String, val vehicleId: String) : Effect()

        data class StartReservation(
            val vehicleId: String,
            val vehicleType: VehicleType,
        ) : Effect()

        data class ReportVehicleIssue(
            val vehicleModel: String,
        ) : Effect()
    }

    /**
     * Visibility and enabled are independent, so a button can be shown but disabled, as
     * startTripButtonState often is.
     */
    data class ButtonState(
        val visible: Boolean,
        val enabled: Boolean,
    )

    /**
     * primaryButtonState disables UNAVAILABLE, OUT_OF_RANGE, PAYMENT_RISK_PENDING and
     * PAYMENT_RISK_UNAVAILABLE and enables every other value.
     */
    enum class ButtonDataState {
        CONTINUE_DRIVING,
        START_TRIP,
        START_RESERVATION,
        MAKE_PREPAYMENT,
        VERIFY_PHONE,
        UNAVAILABLE,
        OUT_OF_RANGE,
        REVIEW_DAMAGES,
        PAYMENT_RISK_PENDING,
        PAYMENT_RISK_VERIFICATION,
        PAYMENT_RISK_UNAVAILABLE,
    }

    /**
     * Declaration order does not set priority; labelState's branch order does, so PAYMENT_MISSING
     * is checked first although it is listed fourth.
     */
    enum class LabelDataState {
        DOCUMENT_PENDING,
        DOCUMENT_DENIED,
        DOCUMENT_MISSING,
        PAYMENT_MISSING,
        PAYMENT_VERIFICATION_PENDING,
        ACCOUNT_VERIFICATION_NEEDED,
        DRIVER_LICENSE_MATURITY_BLOCK,
        INVOICE_PENDING,
        ADDRESS_PENDING,
    }

    class VehicleProperty
}
