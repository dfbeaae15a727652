/*
 * Renders the tariffs screen inside a navigation destination. It obtains a TariffsViewModel
 * through Koin's root scope, stored in the current ViewModelStoreOwner, and starts a one-time
 * launch routine with the map view model and main actions. It then feeds the collected state into
 * TariffsScreen. Screen events reach the tariffs view model through an event forwarder.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsScreen
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class TariffsNavContent(
    private val mapViewModel: MapViewModel,
    private val actions: MainActions
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    fun renderTariffsScreen(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Throws IllegalStateException if composition provides no owner, because the view model
        // must be stored somewhere.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Reads the global Koin root scope, so Koin must be started before this composable runs.
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // Resolved through Koin's factory, keyed on the (absent) qualifier and parameters
        val viewModel: TariffsViewModel = remember(null, null) {
            val vmClazz = TariffsViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
            // ViewModelProvider returns the instance already stored in the owner when one exists,
            // so the same view model is reused for that owner.
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        
        // Keyed on Unit, so the launch routine runs once when this content enters composition and
        // is cancelled when it leaves.
        LaunchedEffect(Unit) {
            tariffsScreenLaunch(viewModel, mapViewModel, actions)
        }

        // Reading state.value below subscribes this composable, so the screen recomposes on each
        // new state.
        val state = viewModel.state.collectAsState()
        TariffsScreen(
            state = state.value,
            onEvent = TariffsEventForwarder(viewModel),
        )
    }
}
