/*
 * Renders the support screen for a navigation destination. It obtains a SupportViewModel from
 * Koin's root scope and builds screen settings from the back-stack entry's string arguments. It
 * then hands the view model's state and event handler to SupportScreen. One-shot effects are
 * collected for the life of the composition by a SupportEffectCollector built from the route's
 * actions, context and ids. The view model also observes the current lifecycle owner, and its
 * settings are set before it starts observing.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.support.Source
import app.cyvovel.android.presentation.features.support.SupportContract
import app.cyvovel.android.presentation.features.support.SupportScreen
import app.cyvovel.android.presentation.features.support.SupportViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
internal class SupportRouteContent(
    private val actions: MainActions,
    private val context: Context,
) {
    @Composable
    fun AnimatedContentScope.composeContent(backStackEntry: NavBackStackEntry) {
        // Fails fast with an IllegalStateException when the composition provides no store owner,
        // because the view model is held in that owner's store.
        val owner =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // Resolve the view model through Koin's root scope, keyed on an absent qualifier and parameters
        val viewModel =
            remember(null, null) {
                val vmClazz = SupportViewModel::class
                val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
                // ViewModelProvider returns the instance the owner's store already holds, so a
                // later lookup through the same owner gets the same view model.
                ViewModelProvider(owner, factory).get(vmClazz.java)
            }
        val vehicleId = backStackEntry.arguments?.getString("vehicleId")
        val tripId = backStackEntry.arguments?.getString("tripId")
        val vehicleType = backStackEntry.arguments?.getString("vehicleType")
        // A missing argument gives a null source, but a string that names no Source constant makes
        // valueOf throw IllegalArgumentException.
        val source = backStackEntry.arguments?.getString("source")?.let { Source.valueOf(it) }
        val screenSettings =
            SupportContract
                .SupportScreenSettings(
                    vehicleId = vehicleId,
                    tripId = tripId,
                    vehicleType = vehicleType,
                    source = source,
                )
        // Keyed on Unit, so collection starts once and is cancelled when this content leaves
        // composition. The collector keeps the ids read in the first composition.
        LaunchedEffect(Unit) {
            viewModel.effects.collect(
                SupportEffectCollector(
                    actions = actions,
                    context = context,
                    vehicleId = vehicleId,
                    tripId = tripId,
                ),
            )
        }
        val observer = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so a new owner detaches the old registration first. The
        // settings go in first: adding the observer to a started owner runs ON_START at once.
        DisposableEffect(observer) {
            viewModel.setScreenSettings(screenSettings)
            observer.lifecycle.addObserver(viewModel)
            onDispose {
                observer.lifecycle.removeObserver(viewModel)
            }
        }
        // collectAsState recomposes the screen on each new state emission.
        SupportScreen(
            state = viewModel.state.collectAsState().value,
            onEvent = viewModel::handleEvent,
        )
    }
}
