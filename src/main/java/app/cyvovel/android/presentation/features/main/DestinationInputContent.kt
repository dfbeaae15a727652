/*
 * Shows the destination input screen by resolving a DestinationInputViewModel through Koin's root
 * scope and the current ViewModelStoreOwner. It starts one coroutine that handles the model's
 * effects with the main actions and map model. It also renders the model's state flow through
 * DestinationInputUi, which sends UI events back to the model's handleEvent.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputUi
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
@Composable
internal fun DestinationInputContent(actions: MainActions, map: MapViewModel) {
    // Throws IllegalStateException when the composition has no owner, since the ViewModel needs a
    // store to live in.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // no qualifier and no parameters
    val model = remember(null, null) {
        val vmClazz = DestinationInputViewModel::class
        val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
        // ViewModelProvider returns the instance already held in the owner's store for this class,
        // so the factory only builds one when none exists.
        ViewModelProvider(owner, factory).get(vmClazz.java)
    }
    // The Unit key starts this effect once, and it stays running while the composable is in
    // composition.
    LaunchedEffect(Unit) { handleDestinationEffects(model, actions, map) }
    val state by model.state.collectAsState()
    DestinationInputUi(state, model::handleEvent)

}
