/*
 * Hosts the credit history screen. Content gets a WalletHistoryViewModel from the current store
 * owner through a Koin factory on the root scope, passes its state and event handler to
 * CreditHistoryScreen, and pops the navigation back stack when the view model emits Close.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory.CreditHistoryScreen
import app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory.WalletHistoryContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory.WalletHistoryViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class WalletHistoryDestination(private val actions: MainActions) {
    @OptIn(KoinInternalApi::class)
    @Composable
    fun Content() {
        // Resolve the view model through Koin's root scope for the current store owner
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // Constant keys keep this lookup from running again on recomposition, and the provider
        // returns the instance the owner already holds.
        val viewModel = remember(null, null) {
            val vmClazz = WalletHistoryViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        LaunchedEffect(Unit) {
            viewModel.effects.collect { effect ->
                when (effect) {
                    // Close is matched by equality; any other effect is ignored.
                    WalletHistoryContract.Effect.Close -> {
                        // Pops directly on the controller held by MainActions instead of through
                        // onPopBackStack.
                        actions.navController.popBackStack()
                    }

                    else -> Unit
                }
            }
        }
        val state by viewModel.state.collectAsState()
        CreditHistoryScreen(
            state = state,
            onEvent = viewModel::handleEvent
        )
    }
}
