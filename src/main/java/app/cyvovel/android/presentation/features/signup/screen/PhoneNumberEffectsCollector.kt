package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Wires the phone-number view model's effect stream to one PhoneNumberEffectCollector that handles
 * every effect it emits.
 */
class PhoneNumberEffectsCollector(
    private val model: PhoneNumberViewModel,
    private val requester: FocusRequester,
    private val controller: NavHostController,
    private val onBack: () -> Unit
) {
    /**
     * Suspends for as long as the effect flow keeps emitting; cancelling the calling coroutine is
     * what stops collection.
     */
    suspend fun handleEffects(scope: CoroutineScope) {
        model.effects.collect(PhoneNumberEffectCollector(requester, controller, onBack))
    }
}
