/*
 * Drives the screen where the user picks a pass for a planned car reservation. Loading of car pass
 * types starts when the view model is built, and every handler awaits that same deferred, so the
 * list is fetched only once. Starting the screen logs an event, fills the date and pass list from
 * the reservation summary, then selects a pass. Selecting a pass marks it in the list, shows the
 * time range it covers, and requests sectors, which are sent to the view as an effect. Next saves
 * the chosen pass and moves on.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection

import androidx.lifecycle.viewModelScope
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionContract.State
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class PassSelectionViewModel(
    private val tracking: Tracking,
    private val stateProvider: PassSelectionStateProvider,
    private val tripRepository: TripRepository,
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val timeFormatter: TimeFormatter
) : BaseViewModel<Event, State, Effect>() {

    /**
     * This starts eagerly on the IO dispatcher in viewModelScope; if loading fails, the failure is
     * rethrown at every await below.
     */
    private val passTypesDeferred: Deferred<List<PassType>> = viewModelScope.async(Dispatchers.IO) {
        tripRepository.getTripsByType(VehicleType.CAR)
    }

    override fun createInitialState(): State = State()

    /**
     * A server error with a non-empty reason is changed in place, with forceReason set, before it
     * is shown; any other failure is shown unchanged.
     */
    private fun Failure.handleError() {
        if (this is Failure.ServerError && !reason.isNullOrEmpty()) {
            sendEffect { Effect.ShowFailure(this.apply { forceReason = true }) }
        } else {
            sendEffect { Effect.ShowFailure(this) }
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnPassSelected -> onPassSelected(event.passId)
            is Event.OnBackClicked -> onBackClicked()
            is Event.OnCancelClicked -> onCancelClicked()
            is Event.OnNextClicked -> onNextClicked()
        }
    }

    private fun onNextClicked() {
        launchLoading {
            val passTypes = passTypesDeferred.await()
            // first throws when no pass type matches selectedPassId, which includes the case where
            // nothing has been selected yet. A pass type with a null id is saved with an empty
            // string.
            passTypes.first { it.id == currentState.selectedPassId }.let { type ->
                plannedReservationsRepository.savePass(
                    PlannedReservation.PassInfo(
                        id = type.id ?: "",
                        name = type.name,
                        duration = type.coverageInHours,
                        kmIncluded = type.includedMileage,
                        price = PassDefaults.formatPrice(type.price)
                    )
                )
            }
            sendEffect { Effect.GoNext }
        }
    }

    private fun onScreenStarted() {
        launchLoading {
            tracking.log("plan_reservation_select_pass_screen")
            // If the summary has no start time, the screen is left without a date or passes and no
            // pass is selected.
            val summary = plannedReservationsRepository.getReservationsSummary().startTime ?: return@launchLoading

            val passTypes = passTypesDeferred.await()
            val initialPasses = stateProvider.buildPassPresentations(passTypes, null)
            reduceState {
                copy(
                    selectedDate = timeFormatter.formatDate(summary.getStartCalendar()).orEmpty(),
                    passes = initialPasses
                )
            }
            // selectedPassId stays in state, so starting the screen again reselects the earlier
            // pass instead of the first one.
            val lastPassId = currentState.selectedPassId
            when {
                // onPassSelected launches its own loading job rather than running inside this one.
                lastPassId != null -> onPassSelected(lastPassId)
                initialPasses.isNotEmpty() -> onPassSelected(initialPasses.first().id)
            }
        }
    }

    private fun onPassSelected(passId: String) {
        // Failures from any step in this block are shown through handleError.
        launchLoading(onError = { failure -> failure.handleError() }) {
            val passTypes = passTypesDeferred.await()
            // The list and the selected id are updated before the summary is read, so the
            // highlight still appears when there is no start time.
            reduceState {
                copy(
                    passes = stateProvider.buildPassPresentations(passTypes, passId),
                    selectedPassId = passId
                )
            }
            val reservation = plannedReservationsRepository.getReservationsSummary().startTime ?: return@launchLoading

            reduceState {
                // A pass with no coverage hours is treated as covering 0 hours when the interval
                // is computed.
                val hours = passTypes.first { it.id == passId }.coverageInHours ?: 0
                val timeInterval = timeFormatter.getIntervalForPass(reservation.getStartCalendar(), hours)
                copy(selectedTime = "${timeInterval.startTime} - ${timeInterval.endTime}")
            }
            // Every selection creates a pass reservation from the pass id, the city and the UTC
            // start time. The sectors it returns are what the view receives.
            val sectors = passTypes.first { it.id == passId }.let { type ->
                plannedReservationsRepository.createPassReservation(
                    packageId = type.id ?: "",
                    cityId = reservation.cityId,
                    startTimeInUtc = reservation.startTimeInUtc
                )
            }
            sendEffect { Effect.ShowSectors(sectors) }
        }
    }

    private fun onBackClicked() {
        sendEffect { Effect.GoBack }
    }

    private fun onCancelClicked() {
        sendEffect { Effect.CancelFlow }
    }

}
