/*
 * Turns phone-number step effects into UI actions. As a FlowCollector it can be handed straight to
 * an effects flow's collect, and each emitted effect either moves keyboard focus or navigates to a
 * later signup step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController

import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberContract

import kotlinx.coroutines.flow.FlowCollector

internal class PhoneNumberEffectCollector(
    private val focusRequester: FocusRequester,
    private val navController: NavHostController,
    private val onBack: () -> Unit,
) : FlowCollector<PhoneNumberContract.Effect> {

    override suspend fun emit(value: PhoneNumberContract.Effect) = handleEffect(value)

    @OptIn(ExperimentalComposeUiApi::class)
    private suspend fun handleEffect(effect: PhoneNumberContract.Effect) {
        when (effect) {
            PhoneNumberContract.Effect.HideKeyboard -> focusRequester.freeFocus()

            // The FocusRequester must already be attached to a composable through its modifier
            // when this effect arrives, or requestFocus throws.
            PhoneNumberContract.Effect.RequestFocus -> focusRequester.requestFocus()

            PhoneNumberContract.Effect.NavigateNext -> {
                navController.navigateToNextStep(
                    SignupScreenViewModel.SignupStepData(SignupStep.PHONE_CODE_VERIFICATION),
                    onBack,
                )
            }

            // Skipping the phone step goes straight to promo and bypasses code verification.
            PhoneNumberContract.Effect.SkipPhoneStep -> navController.navigateToNextStep(
                SignupScreenViewModel.SignupStepData(SignupStep.PROMO),
                onBack,
            )
        }
    }
}
