/*
 * A composable route for reviewing a planned reservation. It takes a review view model from Koin
 * and draws ReservationReviewScreen from that model's state. It also turns the model's one-off
 * effects into map view model events, navigation through MainActions, a cancellation dialog or a
 * failure display. Screen events and both dialog buttons feed back into the same handleEvent, so
 * the view model decides every outcome.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import org.koin.androidx.compose.koinViewModel
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewScreen
import app.cyvovel.android.presentation.features.support.Source

/**
 * Holds only the collaborators that effects are routed to. All per-screen state lives in the view
 * model that renderContent resolves.
 */
internal class ReservationReviewRoute(
    private val actions: MainActions,
    private val mapModel: MapViewModel,
    private val context: Context
) {

    /**
     * Must be called from composition because it uses koinViewModel, LaunchedEffect and
     * collectAsState.
     */
    @Composable
    fun renderContent() {
        // koinViewModel resolves against the current ViewModelStoreOwner, so recompositions get
        // the same instance and its state survives them.
        val reservationReviewModel = koinViewModel<ReservationReviewViewModel>()

        // The Unit key starts collection once when the route enters composition and cancels it
        // when the route leaves. Recompositions do not restart it, so each effect is handled once.
        LaunchedEffect(Unit) {
            // OpenSupport passes Source.PLANNED_RESERVATIONS as its toString text. ShowReservedCar
            // forwards both the vehicle id and the planned reservation id to the map. ShowError is
            // dropped when the context has no activity.
            reservationReviewModel.effects.collect { effect ->
                when (effect) {
                    is ReservationReviewContract.Effect.Close ->
                        mapModel.handleEvent(MapViewContract.Event.HidePlannedReservationReview)
                    is ReservationReviewContract.Effect.NotifyReservationClosed ->
                        mapModel.handleEvent(MapViewContract.Event.OnReservationCanceled)
                    is ReservationReviewContract.Effect.OpenSupport ->
                        actions.navigateTo(actions.supportScreenUri(source = Source.PLANNED_RESERVATIONS.toString()))
                    is ReservationReviewContract.Effect.ShowTariffs ->
                        actions.navigateTo(actions.plannedReservationTariffsUri())
                    is ReservationReviewContract.Effect.ShowCancellationPopup -> {
                        // The message depends on the cancellation mode. Only AfterStartTime fills
                        // placeholders: the "pass" key gets mode.passName and "price" gets
                        // mode.passPrice. OnTime and Within24h use fixed strings. The title and
                        // button labels are the same for every mode.
                        val message = when (val mode = effect.cancellationMode) {
                            is ReservationReviewContract.State.ReservationCancellationMode.AfterStartTime -> localizedStringById(
                                R.string.planned_reservations_cancel_after_start_time,
                                mapOf("pass" to mode.passName, "price" to mode.passPrice)
                            )
                            is ReservationReviewContract.State.ReservationCancellationMode.OnTime -> localizedStringById(R.string.planned_reservations_cancel_in_time)
                            is ReservationReviewContract.State.ReservationCancellationMode.Within24h -> localizedStringById(R.string.planned_reservations_cancel_within_24h)
                        }

                        // Both buttons report back to the view model: confirm sends
                        // OnProceedClicked, back sends OnGoBackClicked, so it can
                        // clear the popup state either way.
                        context.showDialog(
                            title = localizedStringWithContext(
                                context,
                                R.string.planned_reservations_cancel_upcoming_alert_title
                            ),
                            message = message,
                            positiveTxt = localizedStringWithContext(
                                context,
                                R.string.planned_reservations_cancel_upcoming_confirm
                            ),
                            positiveClickListener = { reservationReviewModel.handleEvent(ReservationReviewContract.Event.CancellationPopup.OnProceedClicked) },
                            negativeTxt = localizedStringWithContext(
                                context,
                                R.string.planned_reservations_cancel_upcoming_back
                            ),
                            negativeClickListener = { reservationReviewModel.handleEvent(ReservationReviewContract.Event.CancellationPopup.OnGoBackClicked) }
                        )
                    }
                    is ReservationReviewContract.Effect.ShowError ->
                        context.findActivity()?.showFailure(effect.failure)
                    is ReservationReviewContract.Effect.ShowReservedCar ->
                        mapModel.handleEvent(
                            MapViewContract.Event.SelectReservedCar(effect.vehicleId, effect.plannedReservationId)
                        )
                }
            }
        }

        // Each new state emitted by the view model recomposes this function and passes the latest
        // value to the screen.
        val state = reservationReviewModel.state.collectAsState()

        // The method reference sends screen events straight to the view model, the same path the
        // dialog buttons use.
        ReservationReviewScreen(
            state = state.value,
            onEvent = reservationReviewModel::handleEvent
        )
    }
}
