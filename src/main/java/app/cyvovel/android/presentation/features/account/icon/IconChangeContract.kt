/*
 * Declares the contract for an app-icon chooser screen. The view sends Events such as clicks and
 * screen start, and State holds the icon list, the chosen id and flags for the buttons and
 * progress. One-off Effects carry going back, opening the pro screen, switching the icon by its
 * String id, or a popup that shows a price string.
 */
package app.cyvovel.android.presentation.features.account.icon

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface IconChangeContract {

    data class State(
        val isGetProButtonShown: Boolean = false,
        val selectedIconId: String? = null,
        val isPrimaryButtonEnabled: Boolean = false,
        val isIconChangeInProgress: Boolean = false,

        val appIcons: List<AppIconPresentation> = emptyList()
    ) : UiState

    sealed class Event : UiEvent {
        data class OnScreenStarted(val currentIconId: String?) : Event()
        data class OnIconClicked(val iconId: String) : Event()
        data object OnShowProBenefitsClicked : Event()
        data object OnBackClicked : Event()
        data object OnIconSelected : Event()
    }

    sealed class Effect : UiEffect {
        object GoBack : Effect()
        object NavigateToCheckPro : Effect()
        data class ChangeIcon(val newIconId: String) : Effect()
        data class ShowProNotActivatedPopup(
            val price: String
        ) : Effect()
    }

    /**
     * One row of the chooser; id is the same kind of String that OnIconClicked, selectedIconId and
     * ChangeIcon carry.
     */
    data class AppIconPresentation(
        val id: String,
        val iconRes: Int,
        val isSelected: Boolean = false
    )
}
