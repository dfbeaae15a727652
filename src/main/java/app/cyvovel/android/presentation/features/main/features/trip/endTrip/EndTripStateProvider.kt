package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Each provide and show function returns a reducer from the current state to the next one, so the
 * caller decides when to apply it.
 */
interface EndTripStateProvider {
    /**
     * EndTripStepAnimationManagerImpl writes to indexes 0, 1 and 2, so this list needs at least
     * three steps.
     */
    fun buildStepPresentations(
        vehicle: Vehicle,
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation>

    /**
     * isAnimated is false whenever a caller leaves it out.
     */
    fun showNotEnoughHelmetsPopup(
        numberOfDetectedHelmets: Int,
        totalAmountOfHelmets: Int,
        isHighlighted: Boolean,
        isAnimated: Boolean = false,
    ): (EndTripContract.State) -> EndTripContract.State

    fun provideOnShowServiceAreaClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnRetryServiceAreaCheck(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnEndTripClick(): (EndTripContract.State) -> EndTripContract.State

    /**
     * errorKey is passed through as given, and the returned reducer depends on it.
     */
    fun provideErrorPopupEvent(errorKey: String): (EndTripContract.State) -> EndTripContract.State

    fun provideOnConfirmClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnDismissClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnSupportClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnRetryClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnCloseClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnBackClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnRatingChanged(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnTripSummaryLoaded(
        trip: Trip,
        loyaltySettings: LoyaltySettings,
    ): (EndTripContract.State) -> EndTripContract.State

    fun provideOnHelpClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnPaymentClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnReportDamageClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnParkingClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnFeedbackClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnTipClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnReceiptClick(): (EndTripContract.State) -> EndTripContract.State

    /**
     * vehicleVendorType is a plain String, so its value is not checked against a fixed set of
     * types.
     */
    fun provideOnVendorLinkClick(vehicleVendorType: String): (EndTripContract.State) -> EndTripContract.State

    fun provideOnLostItemClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnSettingsClick(): (EndTripContract.State) -> EndTripContract.State

    fun provideOnDoneClick(): (EndTripContract.State) -> EndTripContract.State
}
