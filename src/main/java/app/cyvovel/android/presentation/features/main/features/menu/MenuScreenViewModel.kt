/*
 * Runs the main menu screen: it turns menu events into navigation effects and analytics calls, and
 * fills the menu state from several repositories and use cases. Each screen start, or lifecycle
 * resume, cancels the previous group of collectors and starts new ones for the membership flag,
 * combined wallet balance, coin-meter settings and user preferences, bound to one supervisor job
 * so a later restart stops them together. User and pricing data also arrive through use-case
 * callbacks handled by helper objects, which call back into internal methods such as applyUser,
 * loading and showError. Logout clears the user's data first and emits the log-out effect only
 * once that succeeds.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.Effect
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.Event
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.State
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Besides the OnScreenStarted event, the view model also restarts its collectors on each ON_RESUME
 * of any lifecycle it is registered with; both paths share onScreenStarted, so a second call
 * replaces the collectors rather than adding to them.
 */
class MenuScreenViewModel(
    internal val analytics: Tracking,
    private val clearUserInfo: ClearUserInfo,
    internal val prefs: SharedPreferences,
    private val getUser: GetUser,
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val tripRepository: TripRepository,
    internal val vehicleRepository: VehicleRepository,
    private val userRepository: UserRepository,
    private val getUserAndPricing: GetUserAndPricing,
    private val promoRepository: PromoRepository,
    private val cityRepository: CityRepository,
    private val getUnreadSupportItemCount: GetUnreadSupportItemCount,
    private val discountMapper: CampaignDiscountMapper = CampaignDiscountMapper(),
    private val checkProRepository: CheckProRepository,
    private val getCoinMeterSettingsUseCase: GetCoinMeterSettingsUseCase,
    private val walletRepository: WalletRepository
) : BaseViewModel<Event, State, Effect>(), LifecycleEventObserver {

    /**
     * The state starts flagged as loading before any user, balance or membership data has arrived.
     */
    override fun createInitialState(): State = State(loading = true)

    /**
     * Parent of the collectors started by onScreenStarted, replaced on every start; this first
     * value has no parent and runs nothing, so cancelling it on the first start does nothing.
     */
    private var collectorsJob: Job = SupervisorJob()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnBannerClicked -> sendEffect(ShowPlannedReservationsEffect)
            is Event.OnProMenuItemClicked -> {
                analytics.log("get_pro_menu_cta")
                // Any value other than true or false falls to the empty branch and sends no
                // effect, so the click is only logged.
                when (currentState.isProUser) {
                    true -> sendEffect(ProSubscriptionDetailsEffect)
                    false -> sendEffect(ProBenefitsEffect)
                    else -> {}
                }
            }

            is Event.OnLogoutClicked -> {
                performLogout()
                analytics.trackEvent(TrackingEvent.settingsLogoutCta)
            }

            is Event.OnContactSupportClicked -> viewModelScope.launch {
                // Support opens with the latest trip and its vehicle; without a trip it opens
                // from the navigation alone.
                tripRepository.observeTrips().take(1)
                    .catch(SupportFlowCatchHandler(this@MenuScreenViewModel))
                    .collect(TripFlowCollector(this@MenuScreenViewModel))
            }
            is Event.OnFaqClicked -> {
                analytics.trackEvent(TrackingEvent.settingsFaqCta)
                sendEffect(FaqEffect)
            }
            is Event.OnSettingsClicked -> {
                analytics.trackEvent(TrackingEvent.settingsAccountCta)
                sendEffect(OpenSettingsEffect)
            }
            is Event.OnFinishSignupClicked -> {
                analytics.trackEvent(TrackingEvent.settingsContinueRegistrationCta)
                sendEffect(ProceedWithSignupEffect)
            }
            is Event.OnTripsClicked -> {
                analytics.trackEvent(TrackingEvent.settingsMyRidesCta)
                sendEffect(ShowTripsEffect)
            }
            is Event.OnPromoBlockClicked -> {
                analytics.trackEvent(TrackingEvent.settingsPromocodesCta)
                sendEffect(ShowPromoEffect)
            }
            is Event.OnInvoicesClicked -> sendEffect(ShowInvoicesEffect)
            is Event.OnPaymentMethodsClicked -> sendEffect(ShowPaymentMethodsEffect)
            is Event.OnTutorialClicked -> sendEffect(ShowTutorialEffect)
            is Event.OnPromoRedeemClicked -> sendEffect(PromoRedeemEffect)
            is Event.OnParkingScoreClicked -> {
                analytics.trackEvent(TrackingEvent.menuParkingScoreCta)
                sendEffect(ShowParkingScoreEffect)
            }
            is Event.OnRideCreditsClicked -> {
                // This tracks the same event as the promo block click, so both clicks count under
                // one event.
                analytics.trackEvent(TrackingEvent.settingsPromocodesCta)
                sendEffect(ShowRideCreditsEffect)
            }
            is Event.OnSharePromoClicked -> sendEffect(SharePromoEffect)
            is Event.OnAlchogolLockClicked -> sendEffect(ShowAlchogolLockEffect)
            is Event.OnCloseMenuClicked -> sendEffect(CloseMenuEffect)
            is Event.ShowCoins -> sendEffect(ShowCoinsEffect)
        }
    }

    /**
     * Shared failure path for the helper result handlers and for a failed logout; each failure
     * becomes one error effect.
     */
    internal fun showError(failure: Failure) {
        sendEffect(MenuErrorEffect(failure))
    }

    fun onScreenStarted() {
        // Errors of the membership, balance and coin-meter flows are swallowed and keep the earlier
        // state.
        collectorsJob.cancel()
        // The old job is cancelled just above, before the new one is made, so old and new
        // collectors never run side by side. The new supervisor is a child of the view model
        // scope's job, so clearing the view model cancels it, and one failing collector does not
        // cancel its siblings.
        collectorsJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        viewModelScope.launch(collectorsJob) {
            // Any non-null membership counts as pro; distinctUntilChanged drops repeats, so
            // emissions membership, membership, null reach the collector as true, false.
            checkProRepository.observeActiveMembership()
                .catch { }
                .map { pro -> pro != null }
                .distinctUntilChanged()
                .collect(FlagFlowCollector(this@MenuScreenViewModel))
        }
        // The balance reads the wallet's cached value first, which the database does off the main
        // thread.
        val balanceJob = launchLoading {
            walletRepository.getCombinedBalance()
                .catch(CountFlowCatchHandler())
                .collect(CountFlowCollector(this@MenuScreenViewModel))
        }
        // The balance collector runs under launchLoading rather than under collectorsJob, so this
        // hook cancels it when the group is cancelled on the next start; without it every restart
        // would leave one more balance collector running.
        collectorsJob.invokeOnCompletion { balanceJob.cancel() }
        viewModelScope.launch(collectorsJob) {
            // runCatching covers an exception thrown while the flow is being built: getOrNull then
            // gives null and the safe calls skip collecting, while errors the flow emits later are
            // dropped by catch.
            runCatching { getCoinMeterSettingsUseCase.execute(GetCoinMeterSettingsUseCase.Params()) }.getOrNull()
                ?.catch { }
                ?.collect(SettingsFlowCollector(this@MenuScreenViewModel))
        }
        reduceState(SafetyLockEndReducer(this))

        // This must follow the new job at 138, since loadUser launches its preferences collector
        // under collectorsJob; called earlier, it would attach to the job just cancelled and never
        // run.
        loadUser()
        requestUnreadItems()
    }

    private fun loadUser() {
        viewModelScope.launch(collectorsJob) {
            userRepository.getUserPreferences()
                .catch(MenuUserErrorIgnorer())
                .collect(MenuUserCollector(this@MenuScreenViewModel))
        }
        // The user is requested with fromCloud = true; the helper objects feed the loading flag
        // and the result back through loading, showError and applyUser.
        getUser(GetUser.Params(fromCloud = true), MenuLoadingSetter(this), MenuUserResultHandler(this))
        getUserAndPricing(UseCase.None(), onResult = MenuPricingResultHandler(this))
    }

    /**
     * Gives the helper objects, which live outside this class, a way to emit effects.
     */
    internal fun applyEffect(effect: () -> Effect) = sendEffect(effect)

    /**
     * Called by the loading helpers to switch the state's loading flag on or off.
     */
    internal fun loading(loading: Boolean) {
        reduceState(LoadingReducer(loading))
    }

    private fun performLogout() {
        // Loading shows while the user's data is cleared; once it is cleared the menu logs out.
        clearUserInfo(UseCase.None(), LogoutLoadingInteraction(this)) { either ->
            either.fold(::showError) {
                sendEffect { Effect.LogOut }
            }
        }
    }

    private fun requestUnreadItems() {
        // A failure is ignored and keeps the earlier count; a null count clears unreadItems,
        // otherwise the number is stored as text, so 3 becomes "3".
        getUnreadSupportItemCount(
            GetUnreadSupportItemCount.Params(true)
        ) { either -> either.fold({ }) { count -> reduceState { copy(unreadItems = count?.toString()) } } }
    }

    internal fun applyUser(user: User, shouldCheckLocalNotifications: Boolean) {
        // The complete-signup item shows when either check fails: documents submitted but payment
        // not approved gives true, and only both passing hides it.
        val isDocumentationIncomplete = !user.hasSubmittedDocuments || !user.isPaymentApproved
        reduceState {
            // Missing values become empty text: a null id gives "", a null coin balance gives "",
            // and a balance of 12 gives "12".
            copy(
                email = user.email,
                firstName = user.firstName,
                userId = user.id.orEmpty(),
                referralCode = user.referralCode,
                showCompleteSignupItem = isDocumentationIncomplete,
                userCreditBalance = user.coinBalance?.toString().orEmpty(),
            )
        }
    }

    /**
     * Only ON_RESUME restarts the collectors; all other lifecycle events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onScreenStarted()
        }
    }
}
