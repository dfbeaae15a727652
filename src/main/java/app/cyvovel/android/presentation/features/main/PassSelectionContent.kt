/*
 * Renders the pass-selection step of the planned-reservation flow and connects its view model to
 * the map screen. The view model comes from the Koin root scope and is stored in the current
 * ViewModelStoreOwner, so it outlives recompositions. Effects from the view model are collected
 * once per composition: navigation effects become MapViewModel events, and failures open a dialog.
 * State is read on each recomposition, and user events go straight back to the view model.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionScreen
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionViewModel

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/**
 * The map view model receives the forwarded navigation events, and the context supplies localized
 * strings and the activity used for dialogs.
 */
class PassSelectionContent(
    private val mapViewModel: MapViewModel,
    private val context: Context
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    fun renderContent() {
        val baseOwner = LocalViewModelStoreOwner.current
        // With no owner in the composition, this throws IllegalStateException before any view
        // model work starts.
        val viewModelStoreOwner = checkNotNull(baseOwner) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Koin must already be started here, because GlobalContext.get() fails when no Koin
        // application is running.
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Keyed on qualifier and parameters, both absent here
        val passSelectionViewModel: PassSelectionViewModel = remember(null, null) {
            val vmClazz = PassSelectionViewModel::class
            val factory = getViewModelFactory(viewModelStoreOwner, vmClazz, null, null, scope = rootScope)
            // ViewModelProvider returns the instance already held in the owner's store when there
            // is one, so the factory only builds the view model the first time for this owner.
            ViewModelProvider(viewModelStoreOwner, factory).get(vmClazz.java)
        }
        // The Unit key starts collection once when this enters composition. Collection is
        // cancelled when it leaves, and collect suspends until that happens.
        LaunchedEffect(Unit) {
            // Effects with no branch below fall through to the else branch and are ignored.
            passSelectionViewModel.effects.collect { effect ->
                when (effect) {
                    is PassSelectionContract.Effect.CancelFlow ->
                        mapViewModel.handleEvent(MapViewContract.Event.OnPlannedReservationFlowCanceled)
                    is PassSelectionContract.Effect.GoBack ->
                        mapViewModel.handleEvent(MapViewContract.Event.GoToPreviousReservationStep)
                    is PassSelectionContract.Effect.GoNext ->
                        mapViewModel.handleEvent(MapViewContract.Event.GoToNextReservationStep)
                    is PassSelectionContract.Effect.ShowSectors ->
                        mapViewModel.handleEvent(MapViewContract.Event.OnShowSectors(effect.sectors))
                    is PassSelectionContract.Effect.ShowFailure -> {
                        // The business-closed rejection gets its own dialog title
                        val title = if (effect.failure is Failure.ServerError &&
                            effect.failure.reason == "planned_reservation.create.closed_for_business"
                        ) {
                            localizedStringWithContext(context, R.string.closed_for_business_title)
                        } else {
                            localizedStringWithContext(context, R.string.general_error_title_failure)
                        }
                        // If no activity can be reached from the context, no dialog is shown and
                        // the failure is dropped.
                        val activity = context.findActivity()
                        if (activity != null) {
                            // Locale.ROOT keeps the uppercase title from depending on the device
                            // locale. The single button uses the general_check label, and
                            // NoOpStringHandler is passed as its callback.
                            activity.showDialog(
                                title.uppercase(Locale.ROOT),
                                effect.failure.errorMessage(),
                                localizedStringWithContext(context, R.string.general_check),
                                NoOpStringHandler
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
        // Reading the collected value here makes this composable recompose whenever the view
        // model's state emits.
        PassSelectionScreen(
            state = passSelectionViewModel.state.collectAsState().value,
            onEvent = passSelectionViewModel::handleEvent
        )
    }
}
