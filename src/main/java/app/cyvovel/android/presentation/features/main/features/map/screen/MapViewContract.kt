/*
 * Defines the map screen's contract: one immutable UI state snapshot, the events the screen sends
 * in, and the one-shot effects sent back out. MapUiState holds raw data such as trip, reservation,
 * markers, user and camera values, plus flags derived from them. Some derived flags are plain
 * initializers, computed once when an instance is built or copied. Others are getters, evaluated
 * again on each read, so only the getters follow the clock or later reads.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap
import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeofencePresentation
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.ext.formatTimeOfDay

interface MapViewContract {
    /**
     * Filter popup state; showFilterButton and isMopedFilterAvailableForCity are independent of
     * isShown, so the button can show while the popup is closed.
     */
    data class MapFiltersPopupPresentation(
        val isShown: Boolean = false,
        val filters: List<MapFilterPresentation> = emptyList(),
        val isMopedFilterAvailableForCity: Boolean = false,
        val showFilterButton: Boolean = false
    )

    /**
     * Every change is expected to arrive as a new instance via copy(). markerBitmaps is a mutable
     * HashMap, and copy() is shallow, so every copy shares the same map.
     */
    data class MapUiState(
        val allMarkers: List<MarkerData> = emptyList(),
        val cities: List<City> = emptyList(),
        val user: User? = null,
        val clickedMarkerVehicleId: String? = null,
        val clickedMarkerSource: String? = null,
        val selectedMarkerVehicle: Vehicle? = null,
        val selectedMarkerChargingPoint: ChargingPoint? = null,
        val chargingPointLoading: Boolean = false,
        val zoomToVisibleVehicle: Boolean = false,
        val locationPermission: Boolean? = null,
        val gpsEnabled: Boolean? = null,
        val requestPermission: Boolean = false,
        val deviceLocation: GpsLocation? = null,
        val deviceLocationCameraFollow: Boolean = true,
        val loading: Boolean = false,
        val failure: Failure? = null,
        val activeGeofence: GeofencePresentation? = null,
        val sectors: List<SectorAvailabilityInfo> = emptyList(),
        val moveToZone: String? = null,
        val zoomToCity: String? = null,
        val zoomToCityComplete: Boolean = false,
        val trip: Trip? = null,
        val reservation: Reservation? = null,
        val coinMeterSettings: CoinMeterSettings? = null,
        val closestCity: City? = null,
        val zoom: Double = Double.MAX_VALUE,
        val zoomThersholdPassed: Boolean = false,
        val markerBitmaps: HashMap<String, Bitmap?> = hashMapOf(),
        val warningMessageAsGeneral: Pair<String, String?>? = null,
        val notification: MapNotification? = null,
        val lastSaddleOpenCommand: Long? = null,
        val destinationForCity: DestinationLocation? = null,
        val destinationDialogShownFor: DestinationLocation? = null,
        val safetyLockUntil: Long = 0L,
        val footerState: MapFooterState = MapFooterState(
            MapFilter.MOPED,
            false,
            false,
            app.cyvovel.android.presentation.features.main.features.map.screen.PlannedReservationState(
                PlannedReservationMode.NoReservation,
                false,
                ""
            )
        ),
        val mapFilterPresentation: MapFiltersPopupPresentation = MapFiltersPopupPresentation(),
        val visibleMarkers: List<MarkerData> = emptyList(),
        val plannedReservationState: PlannedReservationState = PlannedReservationState(),
        val showVehicleDetail: Boolean = false,
        val isSheetExpanded: Boolean = false,
        val refreshRequestedAt: Long? = null,
    ) {
        // The default zoom of Double.MAX_VALUE counts as zoomed in. Zoom 10 exactly does not.
        val isZoomedIn get() = zoom > 10
        // A stored value, not a getter: the safety lock is checked only when this instance is
        // built. A lock that expires later keeps markers hidden until the next copy.
        val showVehicleMarkers = isZoomedIn && !isSafetyLockActive()
        val currentDestination get() = destinationForCity
        val isIdle get() = trip == null && (reservation == null || reservation.canceled == true)

        // Vehicle of the trip, else of an uncanceled reservation, else the clicked marker; none while the safety lock is active
        val activeVehicleId: String? = when {
                trip != null -> trip.vehicleId
                isSafetyLockActive() -> null
                reservation != null && reservation.canceled != true -> reservation.vehicleId
                else -> clickedMarkerVehicleId
            }

        // A trip counts as an active ride, moving or parked. With no trip, an uncanceled
        // reservation is enough; a clicked marker is not.
        val hasActiveRide: Boolean = trip != null ||
                    (reservation != null && reservation.canceled != true)

        // Must stay below activeVehicleId, because initializers run in declaration order. The
        // vehicle is returned only when the loaded selectedMarkerVehicle has the same id, so a
        // mismatch or a missing selection gives null.
        val activeVehicle: Vehicle? = if (activeVehicleId != null && activeVehicleId == selectedMarkerVehicle?.id) {
            selectedMarkerVehicle
        } else null

        // False with no trip and false for a parked trip. Only a trip whose isParked is exactly
        // false counts.
        val isRiding: Boolean get() = trip?.isParked == false
        // When the user has a payment status value, the result is isPaymentApproved. With no user,
        // or any missing link in the chain, it defaults to true.
        val isPaymentSettled get() = user?.userStatus?.paymentStatus?.value?.let { user.isPaymentApproved } ?: true

        // Compares against the wall clock on every call. The default 0L is never active. Setting
        // safetyLockUntil = now + 60000 keeps it active for one minute.
        fun isSafetyLockActive(): Boolean = System.currentTimeMillis() < safetyLockUntil
        val safetyLockUntilText: String get() = safetyLockUntil.formatTimeOfDay()

        // When the selected vehicle has a city id that is not in cities, the result is null and
        // closestCity is not consulted.
        fun findCity(): City? {
            if (selectedMarkerVehicle?.city?.id != null) {
                return cities.find { it.id == selectedMarkerVehicle.city?.id }
            }

            // No city known from a selected vehicle, fall back to the closest one
            return closestCity
        }

        // Uses data-class equality. After the dialog is shown for destination D, this stays false
        // until currentDestination changes to a different value.
        val isDestinationDialogPending: Boolean
            get() = currentDestination != null && (destinationDialogShownFor == null || destinationDialogShownFor != currentDestination)

        // This nested type shadows the package-level PlannedReservationState. That is why the
        // footerState default spells out the full package name to build the other class.
        data class PlannedReservationState(
            val step: PlannedReservationStep? = null,
            val mode: PlannedReservationMode = PlannedReservationMode.NoReservation,
            val isReviewVisible: Boolean = false,
            val timeBeforeReservation: String = "",
            val isSecondaryUiElementsHidden: Boolean = false
        ) {
            // The flow counts as active while any step is set or the review is visible, even if
            // mode is still NoReservation.
            val isActive: Boolean
                get() = isReviewVisible || step != null
        }

        // False when there is no user. Otherwise true if documents are missing or payment is not
        // approved.
        val isUserIncomplete get() = user?.let { !it.hasSubmittedDocuments || !it.isPaymentApproved } ?: false

        // Follows the device camera only before any device location is known, while following is
        // on, and before a city zoom has finished.
        val shouldFollowDeviceCamera: Boolean
            get() = deviceLocation == null && deviceLocationCameraFollow && !zoomToCityComplete

        // Gives the same result as plannedReservationState.isActive.
        val hasPlannedReservationStep: Boolean get() = plannedReservationState.step != null || plannedReservationState.isReviewVisible

        // Vehicles cannot be picked from the map while a planned-reservation flow is on screen.
        val isVehicleSelectionEnabled: Boolean get() = !plannedReservationState.isActive


        // Each mode carries preformatted strings for the footer. The ones that carry a vehicleId
        // and plannedReservationId identify which reserved vehicle belongs to the reservation.
        sealed class PlannedReservationMode {
            data object NoReservation : PlannedReservationMode()

            data object ActiveReservationMoreThan24hInTheFuture : PlannedReservationMode()

            data class ActiveReservationWithin24h(
                val startTimeInterval: String,
                val timeBeforeStart: String,
            ) : PlannedReservationMode()

            data class RideHasStated(
                val vehicleId: String,
                val plannedReservationId: String,
                val address: String,
                val startTime: String,
            ) : PlannedReservationMode()

            data class ActiveReservationWithin1h(
                val timeBeforeStart: String,
                val address: String
            ) : PlannedReservationMode()

            data class VehicleAssigned(
                val timeBeforeStart: String,
                val vehicleId: String,
                val plannedReservationId: String,
                val address: String
            ) : PlannedReservationMode()
        }

        enum class PlannedReservationStep {
            DATE_AND_TIME,
            PASS,
            SECTOR,
            SUMMARY,
            PREPAYMENT,
            CONFIRMATION
        }
    }


    /**
     * Inputs from the map screen. The data-class events carry the ids or sectors they act on, and
     * the data objects carry nothing.
     */
    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnLocationButtonClicked : Event()
        data class OnMapFilterStateChanged(
            val filterType: FilterType,
            val isSelected: Boolean
        ) : Event()

        data object OnHideMapFilterPopup : Event()
        data object DeselectVehicle : Event()
        data class OnShowSectors(val sectors: List<SectorAvailabilityInfo>) : Event()
        data object OnHideSectors : Event()
        data class ZoomToSelectedSector(val sectorId: String) : Event()
        /**
         * A null selectedSectorId means no sector stays selected while all sectors are framed.
         */
        data class ZoomToAllSectors(val selectedSectorId: String?) : Event()
        data object OnReservationCanceled : Event()
        data class SelectReservedCar(val vehicleId: String, val plannedReservationId: String) : Event()
        data object OnPlannedReservationClicked : Event()
        data object OnPlannedReservationFinished : Event()
        data object OnPlannedReservationPaymentSucceed : Event()
        data object GoToPreviousReservationStep : Event()
        data object ShowPlannedReservationReview : Event()
        data object HidePlannedReservationReview : Event()
        data object GoToReservationConfirmation : Event()
        data object GoToNextReservationStep : Event()
        data object OnPlannedReservationFlowCanceled : Event()
    }

    /**
     * One-off commands for the map view, as opposed to lasting state. MoveToCoordinate carries the
     * target camera zoom along with its position.
     */
    sealed class Effect : UiEffect {
        data class MoveToCoordinate(val lat: Double, val long: Double, val zoom: Double) : Effect()
        /**
         * A null id matches a sector action with no selected sector, as in ZoomToAllSectors.
         */
        data class SelectSector(val id: String?) : Effect()
        data object MoveToUserLocation : Effect()
        data class SelectCarForPlannedReservation(val reservationId: String) : Effect()
    }
}
