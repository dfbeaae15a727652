/*
 * Bundles the view model with everything the effect handler needs, so the caller can start
 * collecting with one call.
 */
package app.cyvovel.android.presentation.features.signup.screen

import android.content.Context
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel
import kotlinx.coroutines.CoroutineScope

class CodeVerificationEffectsCollector(
    private val model: CodeVerificationViewModel,
    private val requester: FocusRequester,
    private val controller: NavHostController,
    private val onBack: () -> Unit,
    private val context: Context
) {
    /**
     * Suspends until the effects flow completes or the calling coroutine is cancelled, so it must
     * run inside its own coroutine, such as a LaunchedEffect.
     */
    suspend fun handleEffects(scope: CoroutineScope) {
        model.effects.collect(CodeVerificationEffectHandler(requester, controller, onBack, context))
    }
}
