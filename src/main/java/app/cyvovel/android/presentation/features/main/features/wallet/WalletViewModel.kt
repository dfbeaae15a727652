/*
 * Drives the wallet screen by mapping each view event in handleEvent to either a state reduction
 * on WalletContract.State or a one-shot effect such as closing or opening Pro. When the screen
 * starts, a single loading coroutine fills the header with the membership flag, user name and
 * email, and coin meter settings. The same coroutine fills the wallet section with balances and
 * entries. Tab selection and the expand arrow change only local state, while the Pro effect reads
 * the membership flag that loading stored.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading

class WalletViewModel(
    private val walletRepository: WalletRepository,
    private val checkProRepository: CheckProRepository,
    private val userRepository: UserRepository,
    private val coinMeterSettingsUseCase: GetCoinMeterSettingsUseCase,
) : BaseViewModel<WalletContract.Event, WalletContract.State, WalletContract.Effect>() {

    override fun createInitialState(): WalletContract.State = WalletContract.State()

    override fun handleEvent(event: WalletContract.Event) {
        when (event) {
            WalletContract.Event.OnScreenStarted -> startScreen()
            WalletContract.Event.OnCloseClicked -> sendEffect { WalletContract.Effect.Close }
            // Opening the coin meter only switches to the COINS tab; no effect is sent.
            WalletContract.Event.OnCoinMeterClicked -> {
                reduceState { copy(selectedTab = WalletContract.Tab.COINS) }
            }

            WalletContract.Event.OnProClicked -> openPro()
            is WalletContract.Event.OnTabClicked -> selectTab(event.tab)
            WalletContract.Event.OnArrowClicked -> {
                // While walletState is still null, toggle is false and the safe-call copy leaves
                // walletState null, so the arrow does nothing until wallet details arrive.
                val toggle = currentState.walletState?.isExpanded == true
                reduceState {
                    copy(
                        walletState = currentState.walletState?.copy(isExpanded = !toggle),
                    )
                }
            }

            WalletContract.Event.OnViewAllClicked -> sendEffect { WalletContract.Effect.ViewWalletHistory }
        }
    }

    private fun startScreen() {
        launchLoading {
            // Each collect suspends until its flow completes, so these steps run one after another.
            checkProRepository.observeMembership().collect { member ->
                reduceState {
                    copy(
                        headerState = headerState.copy(
                            isUserPro = member,
                        )
                    )
                }
            }
            val user = userRepository.getUser()
            // A missing first name or email is shown as an empty string rather than null.
            reduceState {
                copy(
                    headerState = headerState.copy(
                        userName = user.firstName ?: "",
                        userEmail = user.email ?: "",
                    )
                )
            }
            walletRepository.getWalletDetails().collect { walletDetails ->
                reduceState {
                    // A new WalletDetailsState is built on every emission, so isExpanded falls
                    // back to its constructor default and any expansion the user set is lost when
                    // new details arrive.
                    copy(
                        walletState = WalletContract.WalletDetailsState(
                            cashBalance = walletDetails.cashBalance,
                            creditBalance = walletDetails.creditBalance,
                            combinedBalance = walletDetails.combinedBalance,
                            walletEntries = walletDetails.walletEntries,
                        )
                    )
                }
            }
            coinMeterSettingsUseCase.execute(GetCoinMeterSettingsUseCase.Params()).collect { result ->
                reduceState {
                    copy(
                        headerState = headerState.copy(
                            coinMeterSettings = result,
                        )
                    )
                }
            }
        }
    }

    private fun openPro() {
        sendEffect {
            // Before the first membership emission, this is whatever isUserPro holds in the
            // initial state.
            WalletContract.Effect.OpenPro(
                isUserHasProSubscription = state.value.headerState.isUserPro,
            )
        }
    }

    private fun selectTab(tab: WalletContract.Tab) {
        reduceState { copy(selectedTab = tab) }
    }

    /**
     * Public counterpart of selectTab, letting callers change the tab directly without going
     * through handleEvent.
     */
    fun setTab(tab: WalletContract.Tab) {
        reduceState { copy(selectedTab = tab) }
    }
}
