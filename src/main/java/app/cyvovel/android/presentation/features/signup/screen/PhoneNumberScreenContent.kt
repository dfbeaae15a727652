/*
 * Renders the phone-number step in the same way as the code-verification step, but without a
 * Context. The model comes from a Koin root-scope factory bound to the current
 * ViewModelStoreOwner. Its state is observed for PhoneNumberUi, UI events return to it through
 * PhoneNumberEventHandler, and its effects are collected by PhoneNumberEffectsCollector using the
 * shared FocusRequester.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberUi
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class PhoneNumberScreenContent(
    private val navController: NavHostController,
    private val onBack: () -> Unit
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    fun composeContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val owner = LocalViewModelStoreOwner.current
        // Throws IllegalStateException when composed with no owner.
        checkNotNull(owner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        val koin = GlobalContext.get()
        val koinScope = koin.scopeRegistry.rootScope
        // Runs only on the first composition. ViewModelProvider then returns the instance cached
        // in the owner, so the model survives recomposition.
        val model: PhoneNumberViewModel = remember(null, null) {
            val vmClazz = PhoneNumberViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = koinScope)
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        
        val state by model.state.collectAsState()
        val requester = remember { FocusRequester() }
        
        // Collection lasts as long as this content stays composed, and restarts only if the
        // effects flow object changes.
        LaunchedEffect(model.effects) {
            PhoneNumberEffectsCollector(model, requester, navController, onBack).handleEffects(this)
        }
        
        PhoneNumberUi(
            focusRequester = requester,
            state = state,
            onEvent = PhoneNumberEventHandler(model)
        )
    }
}
