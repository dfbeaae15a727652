/*
 * Runs the screen that reviews an upcoming planned reservation. handleEvent routes each view event
 * to a handler that loads data through the repositories, updates State with reduceState and sends
 * one-off Effects. One reservation fetch, started when the view model is created, is shared by the
 * show-car action and the car-assigned check, while the cancel flow fetches fresh data on each
 * use. Failures from guarded blocks go to handleTheError. Cancelling takes two steps: a click
 * first shows a popup with a mode, and only the popup's proceed event cancels.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.review

import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.data.features.reservations.ReservationsInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.Close
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.NotifyReservationClosed
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.OpenSupport
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.ShowCancellationPopup
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.ShowError
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.ShowReservedCar
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Effect.ShowTariffs
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.CancellationPopup
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnCancelReservationClicked
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnCloseClicked
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnScreenStarted
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnShowMyCarClicked
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnSupportClicked
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.Event.OnTariffsClicked
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.State
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract.State.ReservationCancellationMode
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ReservationReviewViewModel(
    private val tracking: Tracking,
    private val stateProvider: ReservationSummaryStateProvider,
    private val reservationsRepository: PlannedReservationsRepository,
    private val userRepository: UserRepository,
) : BaseViewModel<Event, State, Effect>() {

    // Reservation info is requested once, as soon as the view model is created.
    private val plannedReservation: Deferred<ReservationsInfo?> =
        viewModelScope.async {
            // The result may be null, so consumers fall back to empty ids or treat a null result
            // as no assigned car.
            reservationsRepository.fetchReservations()
        }

    override fun createInitialState(): State = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is OnScreenStarted -> onScreenStarted()
            is OnCloseClicked -> onCancelClicked()
            is OnTariffsClicked -> onTariffsClicked()
            is OnSupportClicked -> onSupportClicked()
            is OnCancelReservationClicked -> onCancelReservationClicked()
            is CancellationPopup.OnGoBackClicked -> Unit
            is CancellationPopup.OnProceedClicked -> cancelReservation()
            is OnShowMyCarClicked -> {
                // Awaiting the same Deferred twice returns the one completed result without
                // fetching again. If it is null, both ids become empty strings and the effects are
                // still sent, ShowReservedCar before Close.
                launchLoading {
                    val vehicleId = plannedReservation.await()?.vehicleId ?: ""
                    val parkingId = plannedReservation.await()?.id ?: ""
                    sendEffect { ShowReservedCar(vehicleId, parkingId) }
                    sendEffect { Close }
                }
            }
        }
    }

    /**
     * Builds a fresh handler on each call. Only a server error with a non-empty reason is shown as
     * is, with forceReason set just before it is wrapped. Any other failure, including a server
     * error whose reason is null or empty, shows the fixed string resource.
     */
    private fun handleTheError(): (Failure) -> Unit = { failure ->
        if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
            sendEffect {
                failure.forceReason = true
                ShowError(failure = failure)
            }
        } else {
            sendEffect { ShowError(Failure.ResolvedFailure(R.string.vehicle_detail_unlock_error)) }
        }
    }

    /**
     * Reached through OnCloseClicked and only closes the screen, with no state change.
     */
    private fun onCancelClicked() {
        sendEffect { Close }
    }

    private fun onCancelReservationClicked() {
        launchLoading(
            onError = handleTheError()
        ) {
            // Both calls run one after the other. The summary supplies the pass details and the
            // reservation info supplies cancellationTiming. For example, "after_start_time" with
            // no pass gives AfterStartTime with two empty strings.
            val summary = reservationsRepository.getReservationsSummary()
            val reservationsInfo = reservationsRepository.fetchReservations()
            reservationsInfo?.let { safeReservationInfo ->
                val mode = when (safeReservationInfo.cancellationTiming) {
                    "within_24h" -> ReservationCancellationMode.Within24h
                    "on_time" -> ReservationCancellationMode.OnTime
                    "after_start_time" -> ReservationCancellationMode.AfterStartTime(
                        passName = summary.pass?.name?.toString() ?: "",
                        passPrice = summary.pass?.price ?: "",
                    )
                    else -> null
                }

                // A null reservation or an unrecognised timing string sends no effect, so the
                // click does nothing visible.
                mode?.let { safeMode ->
                    sendEffect { ShowCancellationPopup(safeMode) }
                }
            }
        }
    }

    private fun onScreenStarted() {
        // Clears the flag so that a screen shown again after a cancellation attempt is not stuck
        // in progress.
        reduceState { copy(isCancellationInProgress = false) }
        tracking.log("plan_reservation_upcoming_screen")

        // The two blocks are launched separately. Only the properties block passes failures to
        // handleTheError.
        launchLoading(onError = handleTheError()) {
            setProperties()
        }
        launchLoading {
            // The car counts as assigned when the reservation exists and its vehicleId is not
            // null. An empty id still counts.
            val assigned = plannedReservation.await()?.vehicleId != null
            reduceState { copy(isCarAssigned = assigned) }
        }
    }

    private fun onSupportClicked() {
        launchLoading(
            onError = handleTheError()
        ) {
            val user = userRepository.getUser()
            // A user with no id opens support with an empty string.
            sendEffect { OpenSupport(user.id ?: "") }
        }
    }

    private fun onTariffsClicked() {
        sendEffect { ShowTariffs }
    }

    /**
     * Copies the provider's current states into the state. Later changes in the provider are not
     * picked up until the next call.
     */
    private fun setProperties() {
        reduceState {
            copy(
                summaryProperties = stateProvider.states,
            )
        }
    }

    private fun cancelReservation() {
        // The flag is set before launching so the UI shows progress at once. It is cleared again
        // only on failure, because success closes the screen.
        reduceState { copy(isCancellationInProgress = true) }

        launchLoading(onError = { error ->
            reduceState { copy(isCancellationInProgress = false) }
            handleTheError()(error)
        }) {
            // The id comes from a fresh summary request, not from the reservation fetched at
            // creation.
            val reservationId = reservationsRepository.getReservationsSummary().reservationId
            reservationsRepository.cancelReservation(reservationId)

            // Close is sent before NotifyReservationClosed, so both effects are queued only after
            // the cancel call returns without error.
            sendEffect { Close }
            sendEffect { NotifyReservationClosed }
        }
    }
}
