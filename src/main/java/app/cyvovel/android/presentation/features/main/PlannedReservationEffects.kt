/*
 * Maps one-shot effects from the planned-reservation date-selection view model to map events,
 * navigation, an onboarding log event and error dialogs. collect suspends while the effect flow is
 * active, so the caller's coroutine scope decides when handling stops. Effects not listed are
 * ignored. The add-license step opens signup and pops the back stack up to and including the map
 * destination.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.navigation.navOptions

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.android.presentation.features.support.Source

import java.util.Locale

/**
 * Effects are handled one at a time, in the order they are emitted, inside the collector.
 */
internal suspend fun collectPlannedReservationEffects(
    viewModel: PlannedReservationDateSelectViewModel,
    mapViewModel: MapViewModel,
    context: Context,
    actions: MainActions
): Unit = viewModel.effects.collect { effect ->
    when (effect) {
        is PlannedReservationDateSelectContract.Effect.Proceed ->
            mapViewModel.handleEvent(MapViewContract.Event.GoToNextReservationStep)

        is PlannedReservationDateSelectContract.Effect.ShowSupport ->
            actions.navigateTo(actions.supportScreenUri(source = Source.PLANNED_RESERVATIONS.toString()))

        is PlannedReservationDateSelectContract.Effect.CancelFlow ->
            mapViewModel.handleEvent(MapViewContract.Event.OnPlannedReservationFlowCanceled)

        is PlannedReservationDateSelectContract.Effect.ShowSectors ->
            mapViewModel.handleEvent(MapViewContract.Event.OnShowSectors(effect.sectors))

        is PlannedReservationDateSelectContract.Effect.ShowPlannedReservationTutorial ->
            context.findActivity()?.let { Onboarding.logEvent(it, "selected_planned_reservation") }

        is PlannedReservationDateSelectContract.Effect.ShowFailure -> {
            // Only a server error whose reason exactly matches the closed-for-business code gets
            // the dedicated title. Any other failure, or a server error with a different reason,
            // gets the general title.
            val failTitleId =
                if ((effect.failure as? Failure.ServerError)?.reason == "planned_reservation.create.closed_for_business")
                    R.string.closed_for_business_title
                else
                    R.string.general_error_title_failure
            // Upper-casing with Locale.ROOT keeps the title independent of the device locale's
            // casing rules.
            val title = localizedStringWithContext(context, failTitleId)
            // No dialog appears when the context has no activity behind it, and the positive
            // button runs no extra action.
            context.findActivity()?.showDialog(
                title = title.uppercase(Locale.ROOT),
                message = effect.failure.errorMessage(),
                positiveTxt = localizedStringWithContext(context, R.string.general_check),
                positiveClickListener = {}
            )
        }

        is PlannedReservationDateSelectContract.Effect.AddLicense ->
            actions.navigateTo(
                actions.signupUri(step = "LICENSE"),
                navOptions { popUpTo("map") { inclusive = true } },
            )

        else -> Unit
    }
}
