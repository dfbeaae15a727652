/*
 * Composable content for the reservation-confirmed popup. It gets its view model from Koin,
 * renders the popup from that model's state and passes popup events back through
 * ReservationConfirmedEventHandler. A coroutine collects the view model's effects and turns each
 * one into an outside action. Close tells the map view model that the planned reservation is
 * finished. ShowTariffs navigates to the tariffs URI built by MainActions. The tutorial effect
 * starts the onboarding activity.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState

import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedPopup
import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

import org.koin.androidx.compose.getViewModel

/**
 * Confirmation screen after creating a reservation.
 */
internal class ReservationConfirmedContent(
    private val mapModel: MapViewModel,
    private val actions: MainActions,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    override fun invoke() {
        val reservationViewModel = getViewModel<ReservationConfirmedViewModel>()
        // Runs once while the content is in composition; collection is cancelled when it leaves,
        // so later effects are not handled here.
        LaunchedEffect(Unit) {
            // The tutorial starts only if findActivity returns an activity from the context;
            // otherwise that effect is dropped without notice.
            reservationViewModel.effects.collect { effect ->
                when (effect) {
                    is ReservationConfirmedContract.Effect.Close -> mapModel.handleEvent(MapViewContract.Event.OnPlannedReservationFinished)
                    is ReservationConfirmedContract.Effect.ShowTariffs ->
                        actions.navigateTo(actions.plannedReservationTariffsUri())
                    is ReservationConfirmedContract.Effect.ShowPlannedReservationTutorial ->
                        context.findActivity()?.let { OnboardingActivity.start(it, "created_planned_reservation") }
                }
            }
        }
        ReservationConfirmedPopup(
            state = reservationViewModel.state.collectAsState().value,
            onEvent = ReservationConfirmedEventHandler(reservationViewModel),
        )
    }
}
