/*
 * Hosts the coins details destination as a composable: it resolves the view model through Koin's
 * factory and the local ViewModelStoreOwner, then renders the screen from the view model's state.
 * Screen events go through the event handler into the view model. Effects flow out of the view
 * model into WalletCoinsDetailsEffectCollector, which is built with the main actions.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.coinsDetailsScreen
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class WalletCoinsDetailsGraph(
    private val actions: MainActions,
) {

    @Composable
    fun showContent(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Fails fast when no owner is provided, since the view model has to be stored against one.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Only the root scope is passed, so the view model is built from root-level definitions
        // rather than from a scope tied to this destination.
        val koinScope = GlobalContext.get().scopeRegistry.rootScope
        // Resolves the view model from Koin's root scope, kept across recompositions.
        val viewModel = remember(null, null) {
            val factory = getViewModelFactory(
                viewModelStoreOwner,
                CoinsDetailsViewModel::class,
                null,
                null,
                scope = koinScope,
            )
            ViewModelProvider(viewModelStoreOwner, factory).get(CoinsDetailsViewModel::class.java)
        }
        val state by viewModel.state.collectAsState()

        // Keyed on Unit, the collection starts once when the content enters composition and is
        // cancelled when it leaves, so recomposition does not start a second collector.
        LaunchedEffect(Unit) {
            viewModel.effects.collect(WalletCoinsDetailsEffectCollector(actions))
        }

        coinsDetailsScreen(state, WalletCoinsDetailsEventHandler(viewModel))
    }
}
