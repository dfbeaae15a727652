/*
 * Shows the pro-purchased screen as a navigation destination and turns its view model's effects
 * into Android actions. Content gets a CheckProPurchasedViewModel from the current
 * ViewModelStoreOwner through a Koin factory bound to the root scope. It passes the collected
 * state and the event handler to CheckProPurchased. It also listens to effects in a coroutine tied
 * to the composition. A Share effect opens a system chooser with localized text that includes the
 * subscription price, and a Close effect pops the back stack through MainActions.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.pro.purchased.CheckProPurchased
import app.cyvovel.android.presentation.features.pro.purchased.CheckProPurchasedViewModel
import app.cyvovel.android.presentation.features.pro.purchased.ProPurchasedContract
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
class ProPurchasedDestination(private val context: Context, private val actions: MainActions) {
    @Composable
    fun Content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Resolve the view model through Koin's root scope for the current store owner
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // With constant keys this block runs only when Content first enters the composition, not
        // on recomposition, and ViewModelProvider returns the instance the owner already stores,
        // so re-entering the destination reuses the same view model.
        val viewModel = remember(null, null) {
            val vmClazz = CheckProPurchasedViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        val state by viewModel.state.collectAsState()
        // Keyed on Unit, so collection starts once and is cancelled when Content leaves the
        // composition; effects sent while it is not collecting are not handled here.
        LaunchedEffect(Unit) {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is ProPurchasedContract.Effect.Share -> {
                        val shareIntent = Intent().apply {
                            this.action = Intent.ACTION_SEND
                            // The subscription price fills the template's "price" placeholder.
                            this.putExtra(
                                Intent.EXTRA_TEXT,
                                localizedStringWithContext(
                                    context,
                                    R.string.pro_share_text,
                                    mapOf("price" to effect.subscriptionPrice)
                                )
                            )
                            this.type = "text/plain"
                        }
                        val shareIntentChooser = Intent.createChooser(shareIntent, null)
                        context.startActivity(shareIntentChooser)
                    }

                    is ProPurchasedContract.Effect.Close -> {
                        actions.onPopBackStack()
                    }

                    else -> Unit
                }
            }
        }

        // User events go straight to the view model, which answers through state updates or the
        // effects collected above.
        CheckProPurchased(state, viewModel::handleEvent)
    }

}
