/*
 * Turns user actions on the damage-submission result screen into state changes and one-off effects
 * through BaseViewModel's event, state and effect contract. handleEvent routes each event to a
 * private handler. Screen start only sets a flag in state, while back and the primary button both
 * emit Close. Contacting support loads the user, then the support status, and emits OpenSupport
 * only after both lookups return.
 */
package app.cyvovel.android.presentation.features.support.damage_result

import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading

class DamageSubmissionResultViewModel(
    private val supportRepository: SupportRepository,
    private val userRepository: UserRepository,
) : BaseViewModel<
    DamageSubmissionResultContract.Event,
    DamageSubmissionResultContract.State,
    DamageSubmissionResultContract.Effect
>() {
    // Starts from the contract State's defaults; isAnotherDamageReportable becomes true only after
    // OnScreenStarted arrives.
    override fun createInitialState(): DamageSubmissionResultContract.State =
        DamageSubmissionResultContract.State()

    override fun handleEvent(event: DamageSubmissionResultContract.Event) {
        when (event) {
            is DamageSubmissionResultContract.Event.OnScreenStarted -> onScreenStarted()
            DamageSubmissionResultContract.Event.OnBackClicked -> onBackClicked()
            DamageSubmissionResultContract.Event.OnPrimaryButtonClicked -> onPrimaryButtonClicked()
            DamageSubmissionResultContract.Event.OnContactSupportClicked -> onContactSupportClicked()
            DamageSubmissionResultContract.Event.OnReportAnotherDamageClicked ->
                onReportAnotherDamageClicked()
        }
    }

    private fun onScreenStarted() {
        reduceState { copy(isAnotherDamageReportable = true) }
    }

    private fun onBackClicked() {
        sendEffect { DamageSubmissionResultContract.Effect.Close }
    }

    private fun onPrimaryButtonClicked() {
        sendEffect { DamageSubmissionResultContract.Effect.Close }
    }

    private fun onReportAnotherDamageClicked() {
        sendEffect { DamageSubmissionResultContract.Effect.ReportAnotherDamage }
    }

    private fun onContactSupportClicked() {
        // The two lookups run one after the other inside the launchLoading block, so if either
        // call throws, sendEffect is never reached. A user whose id is null is passed on with an
        // empty userId string.
        launchLoading {
            val user = userRepository.getUser()

            val status = supportRepository.getSupportStatus()
            sendEffect {
                DamageSubmissionResultContract.Effect.OpenSupport(
                    zendeskPayload = status,
                    userId = user.id.orEmpty(),
                )
            }
        }
    }
}
