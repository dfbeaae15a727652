/*
 * Defines how the end-trip screen builds its content. One method turns a vehicle, end-trip status
 * and trip start time into step presentations. The others return state transforms: functions that
 * take an EndTripContract.State and return a new State. Callers apply these to the current state
 * to show or hide a popup, or to show trip result details. Most popups come as show and hide
 * pairs, but the outside-of-parking-zone popup and the trip result details have only a show method
 * here.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

interface EndTripStateProvider {
    /**
     * The returned list is what EndTripStepAnimationManager.updateSteps later marks, and that code
     * writes indexes 0 to 2, so the list must hold at least three steps.
     */
    fun buildStepPresentations(
        vehicle: Vehicle,
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation>

    /**
     * Both helmet counts are passed in, for example 1 detected of 2 in total; isAnimated is false
     * unless the caller sets it.
     */
    fun showNotEnoughHelmetsPopup(
        numberOfDetectedHelmets: Int,
        totalAmountOfHelmets: Int,
        isHighlighted: Boolean,
        isAnimated: Boolean = false,
    ): (EndTripContract.State) -> EndTripContract.State

    fun showAfterTripPhotoRequiredPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideAfterTripPhotoRequiredPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showParkedAtChargingStationPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideParkedAtChargingStationPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showAvoidAFinePopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideAvoidAFinePopup(): (EndTripContract.State) -> EndTripContract.State

    fun showReturnYourHelmetPopup(vehicleVendorType: String): (EndTripContract.State) -> EndTripContract.State

    fun hideReturnYourHelmetPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showCarShouldBeChargedPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideCarShouldBeChargedPopup(): (EndTripContract.State) -> EndTripContract.State

    /**
     * Needs both the finished trip and the loyalty settings to build the result details.
     */
    fun showTripResultDetails(
        trip: Trip,
        loyaltySettings: LoyaltySettings,
    ): (EndTripContract.State) -> EndTripContract.State

    fun showHelmetCaseOpenPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideHelmetCaseOpenPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showSaddleIsOpenPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideSaddleIsOpenPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showOutsideOfParkingZonePopup(): (EndTripContract.State) -> EndTripContract.State

    fun showManualHelmetsCheckPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideManualHelmetsCheckPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideNotEnoughHelmetsPopup(): (EndTripContract.State) -> EndTripContract.State

    fun showServiceAreaPopup(): (EndTripContract.State) -> EndTripContract.State

    fun hideServiceAreaPopup(): (EndTripContract.State) -> EndTripContract.State

    /**
     * Takes an errorKey string, while the matching hide method takes none.
     */
    fun showGeneralRetryPopup(errorKey: String): (EndTripContract.State) -> EndTripContract.State

    fun hideGeneralRetryPopup(): (EndTripContract.State) -> EndTripContract.State
}
