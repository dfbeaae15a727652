/*
 * Reacts to a finished logout by setting closeSignup in the view model's UI state; the None
 * payload carries no data.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.UseCase
import kotlinx.coroutines.flow.update

class LogoutSuccessCallback(private val viewModel: SignupScreenViewModel)
    : (UseCase.None) -> Unit {
    override fun invoke(none: UseCase.None) {
        onLogoutSuccess(none)
    }

    private fun onLogoutSuccess(none: UseCase.None) {
        // update applies the copy atomically and re-runs the lambda if another writer changed the
        // state in the meantime.
        viewModel.mutableUiState.update {
            it.copy(closeSignup = true)
        }
    }
}
