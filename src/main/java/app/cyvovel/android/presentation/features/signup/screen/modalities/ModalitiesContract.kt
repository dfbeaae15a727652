/*
 * Defines what the modality screen holds and exchanges: State keeps the chosen Modality values and
 * a loading flag, Event carries a modality tap or primary-button press, and Effect names a
 * navigation target or an update error.
 */
package app.cyvovel.android.presentation.features.signup.screen.modalities

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ModalitiesContract {
  data class State(
    val selectedOptions: List<Modality>,
    val loading: Boolean = false,
  ) : UiState

  enum class Modality {
    MOPED, CAR
  }

  sealed class Effect : UiEffect {
    object NavigateToPromo : Effect()
    object NavigateToPhoneScreen : Effect()
    object ShowUpdateModalityError: Effect()
  }

  sealed class Event : UiEvent {
    data class OnModalityClicked(val selectedOption: Modality): Event()
    object OnPrimaryButtonClicked: Event()
  }
}
