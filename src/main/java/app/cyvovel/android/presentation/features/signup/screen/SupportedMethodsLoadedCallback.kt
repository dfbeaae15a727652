/*
 * Takes the loaded payment methods, keeps the raw list on the view model, and publishes a
 * filtered, one-level-flattened list to the UI state.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import kotlinx.coroutines.flow.update

class SupportedMethodsLoadedCallback(
    private val viewModel: SignupScreenViewModel
) : (List<SupportedPaymentMethod>) -> Unit {

    override fun invoke(supportedMethods: List<SupportedPaymentMethod>) {
        // The list is stored before filtering, so the view model keeps every method that was
        // received.
        viewModel.supportedMethods = supportedMethods
        val filteredMethods = viewModel.excludeNsbcForPersonal(supportedMethods)
        val flatMethods = mutableListOf<SupportedPaymentMethod>()
        // A method with sub-methods is replaced by those sub-methods, so [A(B, C), D] becomes [B,
        // C, D]; deeper nesting is not expanded.
        for (method in filteredMethods) {
            if (method.subMethods.isNotEmpty() ) {
                flatMethods.addAll(method.subMethods)
            } else {
                flatMethods.add(method)
            }
        }
        viewModel.mutableUiState.update {
            it.copy(supportedPaymentMethods = flatMethods)
        }
    }
}
