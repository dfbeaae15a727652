/*
 * Defines the contract between the end-trip screen and its logic: the user actions it can send,
 * the one-off effects it can receive and the state it renders. Actions come in as Event objects,
 * one-off outcomes such as navigation or haptics go out as Effect objects, and the screen draws
 * from one immutable State. Each popup is either a Boolean flag or a nullable payload class, and
 * isIdle folds them into one check. Nested payload classes carry the data a popup or a progress
 * step needs.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs

interface EndTripContract {

	/**
	 * Every user action here is an argument-free object, so any data the handler needs must come
	 * from State or elsewhere, not from the event itself.
	 */
	sealed class Event : UiEvent {

		data object OnScreenStarted : Event()

		data object RetryAfterCarNotChargingError : Event()

		data object ShowHowDoesChargingWorkInfo : Event()

		data object OnCloseTripDetailsClicked : Event()

		data object OnShowFullTripDetailsScreenClicked : Event()

		data object OnRetrySaddleCheck : Event()

		data object OnRetryHelmetsCheckClicked : Event()

		data object OnContinueWithMissingHelmetsClicked : Event()

		data object OnRetryServiceAreaCheckClicked : Event()

		data object OpenSaddle : Event()

		data object OnSupportButtonClicked : Event()

		data object OnRetryHelmetCaseOpenCheck : Event()

		data object OnRefreshHelmetsCountClicked : Event()

		data object OnGeneralPopupRetryButtonClicked : Event()

		data object OnShowServiceAreaClicked : Event()

		data object OnContinueManualHelmetCheck : Event()

		data object OnContinueAfterAvoidAFinePopup : Event()

		data object OnUserConfirmedParkingOnTheChargingSpot : Event()

		data object OnUserDeniedParkingOnTheChargingSpot : Event()

		data object OnStartAfterTripPhotoFlow : Event()

		data object OnAfterTripPhotoPopupDismissed : Event()

		data object OnRetryAfterTripPhotoRequiredPopup : Event()

		data object OnUserDeniedHelmetReturnOnManualCheck : Event()

		data object OnUserConfirmedHelmetReturnOnManualCheck : Event()

		data object OnUserContinueAfterHelmetReturnWarning : Event()
	}

	/**
	 * ShowHowDoesChargingWorkInfo here is a separate type from the Event of the same name, since
	 * each is nested in its own sealed class.
	 */
	sealed class Effect : UiEffect {

		data class ShowSupport(
			val userId: String,
			val trip: Trip,
			val vehicle: Vehicle,
		) : Effect()

		data class ShowTripDetails(val tripId: String) : Effect()

		data object ShowMap : Effect()

		data object ProvideHapticFeedback : Effect()

		data object ShowServiceArea : Effect()

		data object CloseTripPopup : Effect()

		data object ShowHowDoesChargingWorkInfo : Effect()

		data class RequestAfterTripPhoto(
			val tripId: String
		) : Effect()
	}

	/**
	 * Every field has a default, so a fresh State shows no popup and has no steps and no trip
	 * result.
	 */
	data class State(
		val isServiceAreaPopupShow: Boolean = false,
		val isOutOfTheParkingZonePopupShown: Boolean = false,
		val isSaddlePopupOpen: Boolean = false,
		val isManualHelmetsCheckPopupShown: Boolean = false,
		val isReturnYourHelmetsPopupShown: Boolean = false,
		val isOpenSaddleIsInProgress: Boolean = false,
		val isHelmetCaseOpenPopupShown: Boolean = false,
		val isCarShouldBeChargedPopupShown: Boolean = false,
		val isParkedAtTheChargingStationPopupShown: Boolean = false,
		val isAvoidAFinePopupShown: Boolean = false,
		val isAfterTripPhotoRequired: Boolean = false,
		val helmetMissingPopup: HelmetMissingPopup? = null,
		val generalErrorPopup: GeneralErrorPopup? = null,
		val manualHelmetsCheckPopup: ManualHelmetsCheckPopup? = null,
		val steps: List<StepPresentation> = emptyList(),
		val tripResultDetails: TripDetailArgs? = null,
	) : UiState {

		/**
		 * True only when every listed popup flag is false and all three nullable popups are null;
		 * isManualHelmetsCheckPopupShown and isOpenSaddleIsInProgress are not part of the check.
		 */
		val isIdle: Boolean
			get() = !isServiceAreaPopupShow
					&& !isOutOfTheParkingZonePopupShown
					&& !isSaddlePopupOpen
					&& !isReturnYourHelmetsPopupShown
					&& !isHelmetCaseOpenPopupShown
					&& !isCarShouldBeChargedPopupShown
					&& !isParkedAtTheChargingStationPopupShown
					&& !isAvoidAFinePopupShown
					&& !isAfterTripPhotoRequired
					&& helmetMissingPopup == null
					&& generalErrorPopup == null
					&& manualHelmetsCheckPopup == null
	}

	data class HelmetMissingPopup(
		val numberOfDetectedHelmets: Int,
		val totalNumberOfHelmets: Int,
		val isRetryThresholdReached: Boolean,
		val isShakeAnimationShown: Boolean,
	) {
		/**
		 * Exact equality: 2 of 2 gives true, while 1 of 2 or 3 of 2 gives false.
		 */
		val isAllHelmetsDetected: Boolean
			get() = numberOfDetectedHelmets == totalNumberOfHelmets
	}

	data class GeneralErrorPopup(
		val errorKey: String,
	)

	data class ManualHelmetsCheckPopup(
		val vehicleVendorType: String,
	)

	data class StepPresentation(
		val iconRes: Int,
		val title: String,
		val isFinished: Boolean,
	)
}
