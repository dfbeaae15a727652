package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController

import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberContract

import kotlinx.coroutines.flow.FlowCollector

/**
 * Lets the effect flow be collected straight into this object, sending each emitted effect to
 * handleEffect.
 */
private class PhoneNumberEffectCollector(
    private val focusRequester: FocusRequester,
    private val navController: NavHostController,
    private val onBack: () -> Unit,
) : FlowCollector<PhoneNumberContract.Effect> {

    override suspend fun emit(value: PhoneNumberContract.Effect) = handleEffect(value)

    @OptIn(ExperimentalComposeUiApi::class)
    private suspend fun handleEffect(effect: PhoneNumberContract.Effect) {
        when (effect) {
            // HideKeyboard is handled by freeing focus, not through a keyboard controller.
            PhoneNumberContract.Effect.HideKeyboard -> focusRequester.freeFocus()

            // requestFocus throws if this FocusRequester is not attached to a composed
            // focusRequester modifier.
            PhoneNumberContract.Effect.RequestFocus -> focusRequester.requestFocus()

            PhoneNumberContract.Effect.NavigateNext -> {
                navigateToNextStep(
                    navController = navController,
                    SignupScreenViewModel.SignupStepData(SignupStep.PHONE_CODE_VERIFICATION),
                    back = onBack,
                )
            }

            // Skipping goes straight to PROMO, bypassing PHONE_CODE_VERIFICATION.
            PhoneNumberContract.Effect.SkipPhoneStep -> navigateToNextStep(
                navController = navController,
                SignupScreenViewModel.SignupStepData(SignupStep.PROMO),
                back = onBack,
            )
        }
    }
}
