/*
 * Tracks which modalities the user toggles during signup and sends the choice on when they
 * confirm. Click events add or remove a modality in the state's selected list. The primary button
 * submits the lowercased names to the user repository, then stores them through the configuration
 * wrapper. It then navigates to the phone screen if CAR is selected, or to the promo screen
 * otherwise. Any exception shows an error effect instead.
 */
package app.cyvovel.android.presentation.features.signup.screen.modalities

import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.Effect
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.Event
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.Modality
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.State

class ModalitiesViewModel(
private val userRepository: UserRepository,
    private val notificationWrapper: ConfigurationWrapper
) : BaseViewModel<Event, State, Effect>() {

    override fun createInitialState(): State {
        return State(selectedOptions = listOf())
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnModalityClicked -> onOptionClicked(event.selectedOption)
            is Event.OnPrimaryButtonClicked -> onPrimaryButtonClicked()
        }

    }

    private fun onOptionClicked(selectedOption: Modality) {
        reduceState {
            // A second click on the same modality removes it, so starting from the empty list no
            // modality is ever listed twice.
            val hasContains = selectedOptions.contains(selectedOption)
            val list = selectedOptions.toMutableList().apply {
                if (hasContains) remove(selectedOption) else add(selectedOption)
            }
            copy(selectedOptions = list)
        }
    }

    private fun onPrimaryButtonClicked() {
        launchLoading {
            reduceState { copy(loading = true) }
            try {
                // Each enum name is lowercased, so CAR becomes "car".
                val options = currentState.selectedOptions.map { it.name.lowercase() }
                userRepository.submitOnboardingOptions(options)
                // This runs only after the repository call returns, so a failed submission stores
                // nothing and skips navigation.
                notificationWrapper.setPreferredModalities(options)
                if (currentState.selectedOptions.contains(Modality.CAR)) {
                    sendEffect { Effect.NavigateToPhoneScreen }
                } else {
                    sendEffect { Effect.NavigateToPromo }
                }
            } catch (exception: Exception) {
                sendEffect { Effect.ShowUpdateModalityError }
            } finally {
                // The finally block clears loading after both success and failure.
                reduceState { copy(loading = false) }
            }
        }
    }
}
