/*
 * Drives the Pro subscription overview screen. UI events arrive in handleEvent and go to private
 * handlers that log a tracking name, change the contract State through reduceState and send
 * one-shot Effects. Screen start joins the non-null membership recurrence, the user preferences
 * and the coin meter settings into a single state update. Cancelling takes two steps: the primary
 * button only opens a confirmation popup, and the confirm event then cancels using the recurrence
 * id. Cancel and renew both finish by calling updateSubscriptions, which rebuilds the membership
 * lines from the recurrence flow.
 */
package app.cyvovel.android.presentation.features.pro.subscription

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take

class CheckProSubscriptionViewModel(
    private val tracking: Tracking,
    private val stateProvider: CheckProSubscriptionStateProvider,
    private val userRepository: UserRepository,
    private val coinMeterSettingsUseCase: GetCoinMeterSettingsUseCase,
    private val checkProRepository: CheckProRepository,
) : BaseViewModel<
        CheckProSubscriptionContract.Event,
        CheckProSubscriptionContract.State,
        CheckProSubscriptionContract.Effect,
        >() {

    override fun createInitialState(): CheckProSubscriptionContract.State = CheckProSubscriptionContract.State()

    /**
     * The close and ShowCoins events only send an effect and leave state alone; every other event
     * goes to a private handler.
     */
    override fun handleEvent(event: CheckProSubscriptionContract.Event) {
        when (event) {
            is CheckProSubscriptionContract.Event.OnScreenStarted -> onScreenStarted()
            is CheckProSubscriptionContract.Event.OnPrimaryButtonClicked -> applySubscriptionAction()
            is CheckProSubscriptionContract.Event.OnCloseScreenButtonClicked -> sendEffect { CheckProSubscriptionContract.Effect.GoBack }

            is CheckProSubscriptionContract.Event.ClosePopup -> closePopup()
            is CheckProSubscriptionContract.Event.OnCancelSubscriptionConfirmed -> cancelSubscription()
            is CheckProSubscriptionContract.Event.OnRenewButtonClicked -> renewSubscription()

            is CheckProSubscriptionContract.Event.ShowCoins -> sendEffect { CheckProSubscriptionContract.Effect.ShowCoins }
        }
    }

    private fun renewSubscription() {
        tracking.log("check_pro_overview_renew_cta")
        launchLoading {
            // The progress flag is set before the flow is collected, so it stays on until the
            // success path or the catch block clears it.
            reduceState {
                copy(isRenewalInProgress = true)
            }

            // take(1) makes renewal act on the first non-null recurrence and then complete, so
            // getMembership and the renewed popup run once per click.
            checkProRepository
                .observeRecurrence().filterNotNull()
                .take(1)
                .catch {
                    sendEffect { CheckProSubscriptionContract.Effect.ShowRenewMembershipError }
                    reduceState {
                        copy(isRenewalInProgress = false)
                    }
                }
                .collect {
                    // The popup, the state reset and the refresh below run only after this call
                    // returns without throwing.
                    checkProRepository.getMembership(it.id)

                    sendEffect { CheckProSubscriptionContract.Effect.ShowRenewedPopup }
                    // A successful renewal also clears the cancelled flag set when a membership is
                    // cancelled.
                    reduceState {
                        copy(
                            isCanceledSubscription = false,
                            isRenewalInProgress = false,
                        )
                    }
                    updateSubscriptions()
                }
        }
    }

    private fun cancelSubscription() {
        tracking.log("check_pro_overview_cancel_confirm_cta")
        launchLoading {
            reduceState {
                copy(isSubscriptionCancellationInProgress = true)
            }

            // This chain has no take(1), so cancelMembership and the state change below run for
            // every non-null recurrence the flow emits while this coroutine is active.
            checkProRepository
                .observeRecurrence().filterNotNull()
                .catch {
                    // As in renewal, this handles only errors from the recurrence flow and clears
                    // the cancellation progress flag.
                    sendEffect { CheckProSubscriptionContract.Effect.ShowCancelMembershipError }
                    reduceState {
                        copy(isSubscriptionCancellationInProgress = false)
                    }
                }
                .collect {
                    checkProRepository.cancelMembership(it.id)

                    // The popup closes and the state switches to cancelled before the refreshed
                    // lines arrive.
                    reduceState {
                        copy(
                            isSubscriptionCancellationPopupShown = false,
                            isSubscriptionCancellationInProgress = false,
                            isCanceledSubscription = true,
                        )
                    }
                    updateSubscriptions()
                }
        }
    }

    private fun closePopup() {
        tracking.log("check_pro_overview_cancel_cta")
        reduceState {
            copy(isSubscriptionCancellationPopupShown = false)
        }

    }

    private fun onScreenStarted() {
        // updateState starts its own coroutine, so the screen event is logged without waiting for
        // any data.
        updateState()

        tracking.log("check_pro_overview_screen")
    }

    /**
     * The primary button always opens the cancellation popup; renewal is reached only through
     * OnRenewButtonClicked.
     */
    private fun applySubscriptionAction() {
        showSubscriptionCancellationPopup()
    }

    private fun showSubscriptionCancellationPopup() {
        tracking.log("check_pro_overview_cancel_cta")
        reduceState { copy(isSubscriptionCancellationPopupShown = true) }
    }

    /**
     * Each call starts a further coroutine that copies every non-null recurrence into
     * proMembershipLines; the empty catch swallows errors, so the previous lines stay on screen.
     */
    private fun updateSubscriptions() {
        launchLoading {
            checkProRepository
                .observeRecurrence().filterNotNull()
                .catch { }
                .collect { membership ->
                    reduceState {
                        copy(
                            proMembershipLines = stateProvider.createProMembershipLines(membership),
                        )
                    }
                }
        }
    }

    private fun updateState() {
        launchLoading {
            val membership = checkProRepository.observeRecurrence().filterNotNull()
            val user = userRepository.getUserPreferences()
            val coinMeter = coinMeterSettingsUseCase.execute(
                GetCoinMeterSettingsUseCase.Params()
            )
            // combine waits until all three flows have emitted once, then runs this block again on
            // any later emission. The state is written inside the block, and the empty collect
            // only keeps the flow running.
            combine(membership, user, coinMeter) { membership, user, coinMeter ->
                reduceState {
                    // isCanceledSubscription is derived from canceledAt: any non-null timestamp
                    // shows the membership as cancelled, even though the screen loaded fresh.
                    copy(
                        userName = user.firstName.orEmpty(),
                        userEmail = user.email.orEmpty(),
                        savedAmount = membership.lifetimeSavings.formatPrice(),
                        proSince = membership.createdAt,
                        autoRenewDate = membership.activeTo,
                        plan = membership.amount.formatPrice(),
                        coinMeterSettings = coinMeter,
                        proMembershipLines = stateProvider.createProMembershipLines(membership),
                        proMembershipActiveBenefits = stateProvider.createProMembershipBenefits(),
                        isCanceledSubscription = membership.canceledAt != null,
                    )
                }
            }.distinctUntilChanged().catch {
                // After an error the stack trace is printed and collection ends, so the state
                // keeps the last values it received.
                it.printStackTrace()
            }.collect {}
        }
    }
}
