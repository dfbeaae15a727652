/*
 * Declares the messages for the damage submission result screen: UI events coming in, one-shot
 * effects going out, and a single-flag state. The effects cover closing, reporting another damage,
 * or opening support.
 */
package app.cyvovel.android.presentation.features.support.damage_result

import app.cyvovel.android.data.features.support.ZendeskPayload
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface DamageSubmissionResultContract {
    sealed class Event : UiEvent {
        data object OnBackClicked : Event()
        data object OnPrimaryButtonClicked : Event()
        data object OnReportAnotherDamageClicked : Event()
        data object OnContactSupportClicked : Event()
        data object OnScreenStarted : Event()
    }

    sealed class Effect : UiEffect {
        object Close : Effect()
        object ReportAnotherDamage : Effect()
        /**
         * The Zendesk payload may be null, while a user id is always required.
         */
        data class OpenSupport(
            val zendeskPayload: ZendeskPayload?,
            val userId: String,
        ) : Effect()
    }

    /**
     * Defaults to false, so a State built without arguments does not offer reporting another
     * damage.
     */
    data class State(
        val isAnotherDamageReportable: Boolean = false,
    ) : UiState
}
