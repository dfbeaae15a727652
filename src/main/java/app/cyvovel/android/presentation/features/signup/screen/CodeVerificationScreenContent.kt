/*
 * Renders the code-verification step. It gets its view model from the current ViewModelStoreOwner
 * through a Koin root-scope factory, observes the model's state as Compose state, and launches a
 * coroutine that collects the model's effects. UI events flow into the model through
 * CodeVerificationEventHandler, and effects flow out through CodeVerificationEffectsCollector. The
 * same FocusRequester is handed to both the UI and the effect handler, which is how focus effects
 * reach the input field.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationUi
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class CodeVerificationScreenContent(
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
        // Throws IllegalStateException when composed with no owner, because the ViewModelProvider
        // below needs one.
        checkNotNull(owner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        val koin = GlobalContext.get()
        val koinScope = koin.scopeRegistry.rootScope
        // With constant keys, this block runs only on the first composition. ViewModelProvider
        // returns the instance already stored in the owner if there is one, so every recomposition
        // reuses the same model.
        val model: CodeVerificationViewModel = remember(null, null) {
            val vmClazz = CodeVerificationViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = koinScope)
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        
        val state by model.state.collectAsState()
        val requester = remember { FocusRequester() }
        val context = LocalContext.current
        
        // Keyed on the effects flow, so collection restarts only if the model exposes a different
        // flow object. It is cancelled when this content leaves composition.
        LaunchedEffect(model.effects) {
            CodeVerificationEffectsCollector(model, requester, navController, onBack, context).handleEffects(this)
        }
        
        CodeVerificationUi(
            focusRequester = requester,
            state = state,
            onEvent = CodeVerificationEventHandler(model)
        )
    }
}
