/*
 * Drives signup navigation from a flow: each emitted step data is passed to navigateToNextStep on
 * the held controller, together with the completion callback.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

class SignupStepDataCollector(
        private val controller: NavHostController,
        private val onComplete: () -> Unit
) : FlowCollector<SignupScreenViewModel.SignupStepData> {
    override suspend fun emit(value: SignupScreenViewModel.SignupStepData) {
        controller.navigateToNextStep(value, onComplete)
    }
}
