/*
 * Runs the app-icon picker screen, with picking gated on pro membership. handleEvent sends each UI
 * event to a handler that logs an analytics event and then updates state through reduceState or
 * emits a one-shot effect. On screen start, the membership stream decides whether the get-pro
 * button shows, and the current icon is marked selected. An icon click selects the icon for pro
 * users; for other users it shows a popup with the membership price. Confirming emits ChangeIcon
 * with the selected id.
 */
package app.cyvovel.android.presentation.features.account.icon

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.account.icon.IconChangeContract.Effect
import app.cyvovel.android.presentation.features.account.icon.IconChangeContract.Event
import app.cyvovel.android.presentation.features.account.icon.IconChangeContract.State
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.takeWhile

class IconChangeViewModel(
    private val analytics: Tracking,
    private val checkProRepository: CheckProRepository,
    private val stateProvider: IconChangeStateProvider,
) : BaseViewModel<Event, State, Effect>() {

    private fun onGetProClicked() {
        analytics.log("get_pro_icon_cta")
        sendEffect { Effect.NavigateToCheckPro }
    }

    /**
     * Set by OnScreenStarted; while still null, any pro click enables the primary button.
     */
    private var currentIcon: String? = null

    /**
     * Compared by reference, so a newer click, even on the same icon, ends the older click's flows
     * through takeWhile.
     */
    private var lastClickedIcon: Event.OnIconClicked? = null

    private fun onIconClicked(clicked: Event.OnIconClicked) {
        analytics.log("check_pro_icon_cta")
        lastClickedIcon = clicked
        launchLoading {
            // Stream errors are swallowed by catch and simply end collection; collectLatest
            // cancels the previous value's handling, including a running price collection, when
            // membership changes.
            checkProRepository.observeMembership().catch { }
                .takeWhile { clicked === lastClickedIcon }.collectLatest { isPro ->
                if (isPro) {
                    reduceState {
                        // The button is enabled only for a change, e.g. current "a" and click "a"
                        // gives false.
                        copy(
                            selectedIconId = clicked.iconId,
                            isPrimaryButtonEnabled = clicked.iconId != currentIcon,
                            appIcons = stateProvider.getAppIcons().map {
                                it.copy(isSelected = it.id == clicked.iconId)
                            }
                        )
                    }
                } else {
                    try {
                        // distinctUntilChanged keeps an unchanged price from reopening the popup;
                        // a null price is passed to formatPrice as null.
                        checkProRepository.observeActiveMembership().catch { }
                            .takeWhile { clicked === lastClickedIcon }
                            .distinctUntilChanged().collect { price ->
                                sendEffect { Effect.ShowProNotActivatedPopup(price?.amount.formatPrice()) }
                            }
                    } catch (e: Exception) {
                        // errors while loading the price are ignored
                    }
                }
            }
        }
    }

    private fun onIconSelectionConfirmed() {
        analytics.log("check_pro_icon_confirm_cta")
        // Disables the button before emitting, so the state already shows the change in progress.
        reduceState { copy(isPrimaryButtonEnabled = false, isIconChangeInProgress = true) }
        sendEffect { Effect.ChangeIcon(state.value.selectedIconId.orEmpty()) }
    }

    private fun onScreenStarted(currentIconId: String?) {
        analytics.log("check_pro_icon_screen")
        currentIcon = currentIconId
        launchLoading {
            // Each emission rebuilds the icon list, marking currentIconId as selected; the get-pro
            // button shows only when the user is not pro.
            checkProRepository.observeMembership().catch { }.collect { isPro ->
                reduceState {
                    copy(
                        isGetProButtonShown = isPro.not(), appIcons = stateProvider.getAppIcons()
                            .map { it.copy(isSelected = it.id == currentIconId) })
                }
            }
        }
    }

    override fun createInitialState(): State = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted(event.currentIconId)
            is Event.OnShowProBenefitsClicked -> onGetProClicked()
            is Event.OnIconClicked -> onIconClicked(event)
            is Event.OnBackClicked -> sendEffect { Effect.GoBack }
            is Event.OnIconSelected -> onIconSelectionConfirmed()
        }
    }

}
