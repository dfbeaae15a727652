/*
 * Shows the date-selection popup of the planned-reservation flow. Its view model comes from the
 * Koin root scope and is held in the current ViewModelStoreOwner. A lifecycle effect ties the view
 * model to the given LifecycleOwner. Effects are collected once through
 * collectPlannedReservationEffects, together with the map model, the context and the main actions.
 * On each recomposition, the map's closest city is pushed into the view model before the popup
 * reads its state.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectPopup
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class PlannedReservationDateSelectContent(
    private val lifecycleOwner: LifecycleOwner,
    private val mapViewModel: MapViewModel,
    private val context: Context,
    private val actions: MainActions
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    fun renderContent() {
        val baseOwner = LocalViewModelStoreOwner.current
        val viewModelStoreOwner = checkNotNull(baseOwner) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Keyed on qualifier and parameters, both absent here
        val reservationDateSelectViewModel: PlannedReservationDateSelectViewModel = remember(null, null) {
            val vmClazz = PlannedReservationDateSelectViewModel::class
            val factory = getViewModelFactory(viewModelStoreOwner, vmClazz, null, null, scope = rootScope)
            ViewModelProvider(viewModelStoreOwner, factory).get(vmClazz.java)
        }
        // Because this is keyed on lifecycleOwner, a new owner disposes the old effect and
        // installs a new one. The built PlannedReservationLifecycleEffect is invoked with this
        // DisposableEffectScope to produce the disposal result.
        DisposableEffect(lifecycleOwner) {
            PlannedReservationLifecycleEffect(lifecycleOwner, reservationDateSelectViewModel)(this)
        }
        LaunchedEffect(Unit) {
            collectPlannedReservationEffects(
                viewModel = reservationDateSelectViewModel,
                mapViewModel = mapViewModel,
                context = context,
                actions = actions
            )
        }
        // This runs on every recomposition and reads the map state's current value without
        // collecting it. A change of closest city therefore only reaches this view model when
        // something else recomposes this composable.
        reservationDateSelectViewModel.setCity(
            mapViewModel.uiStateFlow.value.closestCity
        )
        val dateSelectState = reservationDateSelectViewModel.state.collectAsState().value
        // Remembering the handler per view model instance gives the popup the same events object
        // across recompositions.
        val dateSelectEvents = remember(reservationDateSelectViewModel) { PlannedReservationEventHandler(reservationDateSelectViewModel) }
        PlannedReservationDateSelectPopup(
            state = dateSelectState,
            events = dateSelectEvents
        )
    }
}
