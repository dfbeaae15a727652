/*
 * Shows the pro subscription check screen for a destination. It gets CheckProSubscriptionViewModel
 * from the current ViewModelStoreOwner, using a factory built on Koin's root scope. It then
 * renders the view model's collected state and sends screen events back to handleEvent. Its
 * one-off effects are collected in a coroutine that starts once when the destination enters
 * composition.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionScreen
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/**
 * Opts in to Koin's internal API, which is needed to reach the scope registry's root scope.
 */
@OptIn(KoinInternalApi::class)
internal class SubscriptionScreenContent(
    private val controller: NavController,
    private val actions: MainActions,
    private val context: Context,
) {
    @Composable
    fun AnimatedContentScope.composeSubscriptionScreen(
        backStackEntry: NavBackStackEntry,
    ) {
        // If no owner is provided, this fails at once with an IllegalStateException and does not
        // continue with a missing store.
        val viewModelStoreOwner =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        // GlobalContext.get() throws if Koin has not been started, so Koin must be running before
        // this destination is composed.
        val koinScope = GlobalContext.get().scopeRegistry.rootScope
        // Keyed on the qualifier and parameters, both of which are absent here.
        val viewModel: CheckProSubscriptionViewModel =
            remember(null, null) {
                // ViewModelProvider returns the instance already held in the owner's store, so
                // every recomposition and configuration change reuses one view model.
                ViewModelProvider(
                    owner = viewModelStoreOwner,
                    factory =
                        getViewModelFactory(
                            viewModelStoreOwner,
                            CheckProSubscriptionViewModel::class,
                            null,
                            null,
                            scope = koinScope,
                        ),
                )[CheckProSubscriptionViewModel::class.java]
            }
        val state = viewModel.state.collectAsState().value

        // The Unit key starts this coroutine once per entry into composition, and it is cancelled
        // when the content leaves.
        LaunchedEffect(Unit) {
            collectCheckProEffects(viewModel, actions, context)
        }

        CheckProSubscriptionScreen(
            navController = controller,
            state = state,
            onEvent = viewModel::handleEvent,
        )
    }
}
