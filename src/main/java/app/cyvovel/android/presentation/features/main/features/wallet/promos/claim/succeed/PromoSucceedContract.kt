/*
 * Holds the state, the two events and the single close effect for a screen built from a promo
 * claim, along with four enum keys.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface PromoSucceedContract {
    /**
     * Title and description start as empty text, while ridesLeft and expiresAt start as null
     * rather than empty.
     */
    data class State(
        val title: String = "",
        val description: String = "",
        val ridesLeft: String? = null,
        val expiresAt: String? = null,
    ) : UiState

    sealed class Event: UiEvent {
        data object OnScreenStarted : Event()
        data object OnClosePressed : Event()
    }

    sealed class Effect : UiEffect {
        data object Close : Effect()
    }

    enum class NavigationParams {
        TITLE,
        DESCRIPTION,
        RIDES_LEFT,
        VALID_UNTIL
    }
}
