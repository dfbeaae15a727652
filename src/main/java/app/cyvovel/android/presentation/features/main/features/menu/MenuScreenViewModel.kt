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
import app.cyvovel.android.presentation.common.ext.launchCoroutine
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.Effect
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.Event
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract.State
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged

class MenuScreenViewModel(
    private val analytics: Tracking,
    private val clearUserInfo: ClearUserInfo,
    private val prefs: SharedPreferences,
    private val getUser: GetUser,
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val tripRepository: TripRepository,
    private val vehicleRepository: VehicleRepository,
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
     * The screen starts in loading until the user load clears it.
     */
    override fun createInitialState(): State = State(isLoading = true)

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()

            is Event.OnBannerClicked -> {
                analytics.logEvent("get_pro_banner_cta")
                // Both effects are sent, in this order.
                sendEffect { Effect.NavigateGetProMembership }
                sendEffect { Effect.NavigateProMembership }
            }
            is Event.OnProMenuItemClicked -> {
                analytics.logEvent("get_pro_menu_cta")
                // isProUser is nullable, so while membership is still unknown the click only logs
                // and navigates nowhere.
                when (state.value.isProUser) {
                    true -> sendEffect { Effect.NavigateProMembership }
                    false -> sendEffect { Effect.NavigateGetProMembership }
                    else -> {}
                }
            }

            is Event.OnLogoutClicked -> {
                performLogout()
                analytics.trackEvent(TrackingEvent.settingsLogoutCta)
            }

            is Event.OnContactSupportClicked -> launchCoroutine {
                // An effect is sent for every emission of the trips flow, not just the first. If
                // the flow fails, it falls back to plain contact support.
                tripRepository.observeTrips()
                    .catch { sendEffect { Effect.NavigateToContactSupport } }
                    .collect { trips ->
                        // Recently finished trips lead to the post-ride support flow
                        val noRecentTrip = trips.none { trip ->
                            !trip.active && trip.lastEndAt != null &&
                                    trip.lastEndAt.plusMinutes(resources().POST_TRIP_SUPPORT_VISIBLE_FOR_IN_MINUTES) >=
                                    OffsetDateTime.now(ZoneId.systemDefault())
                        }
                        when (noRecentTrip) {
                            true -> sendEffect { Effect.NavigateToContactSupport }
                            false -> sendEffect { Effect.NavigateToPostRideSupport }
                        }
                    }
            }
            is Event.OnFaqClicked -> {
                analytics.trackEvent(TrackingEvent.settingsFaqCta)
                sendEffect { Effect.NavigateToFaq }
            }
            is Event.OnSettingsClicked -> {
                analytics.trackEvent(TrackingEvent.settingsAccountCta)
                sendEffect { Effect.NavigateToSettings }
            }
            is Event.OnFinishSignupClicked -> {
                analytics.trackEvent(TrackingEvent.settingsContinueRegistrationCta)
                sendEffect { Effect.NavigateToFinishSignup }
            }
            is Event.OnTripsClicked -> {
                analytics.trackEvent(TrackingEvent.settingsMyRidesCta)
                sendEffect { Effect.NavigateToTrips }
            }
            is Event.OnPromoBlockClicked -> {
                analytics.trackEvent(TrackingEvent.settingsPromocodesCta)
                sendEffect { Effect.NavigateToPromo }
            }
            is Event.OnInvoicesClicked -> {
                sendEffect { Effect.NavigateToInvoices }
            }
            is Event.OnPaymentMethodsClicked -> {
                sendEffect { Effect.NavigateToPaymentMethods }
            }
            is Event.OnTutorialClicked -> {
                sendEffect { Effect.NavigateToTutorial }
            }
            is Event.OnPromoRedeemClicked -> {
                sendEffect { Effect.NavigateToPromoRedeem }
            }
            is Event.OnParkingScoreClicked -> {
                analytics.trackEvent(TrackingEvent.menuParkingScoreCta)
                sendEffect { Effect.NavigateToParkingScore }
            }
            is Event.OnRideCreditsClicked -> {
                analytics.trackEvent(TrackingEvent.settingsPromocodesCta)
                sendEffect { Effect.NavigateToRideCredits }
            }
            is Event.OnSharePromoClicked -> sendEffect { Effect.SharePromo }
            is Event.OnAlchogolLockClicked -> {
                sendEffect { Effect.NavigateToAlchoLock }
            }

            is Event.OnCloseMenuClicked -> {
                sendEffect { Effect.CloseMenu }
            }

            is Event.ShowCoins -> sendEffect { Effect.LaunchCoins }


            else -> {}
        }
    }

    private fun showError(failure: Failure) {
        sendEffect { Effect.ShowError(failure) }
    }

    fun onScreenStarted() {
        launchCoroutine {
            // Banner only shows while the feature is on and nothing has been fetched yet
            val showBanner = plannedReservationsRepository.getCurrentReservations() &&
                    plannedReservationsRepository.fetchReservations() == null

            reduceState { copy(showPlannedReservationsBanner = showBanner) }

        }

        // Each collect suspends until its flow completes, so observeMembership is only collected
        // after observeActiveMembership ends, and the coin-meter settings only after that. Errors
        // in any of the three are swallowed, leaving the earlier state.
        launchCoroutine {
            checkProRepository.observeActiveMembership()
                .catch { }
                .distinctUntilChanged()
                .collect { pro ->
                    reduceState { copy(isProUser = pro != null) }
                }

            checkProRepository.observeMembership()
                .catch { }
                .collect { member ->
                    reduceState { copy(isProRole = member) }
                }

            getCoinMeterSettingsUseCase(GetCoinMeterSettingsUseCase.Params())
                .catch { }
                .collect { settings ->
                    reduceState { copy(showCoinMeter = settings.isEnabled) }
                }
        }

        loadUser()
        requestUnreadItems()
        loadUserPromo()
    }

    private fun loadUser() {
        launchCoroutine {
            // getUser below runs only after this preferences flow completes, because collect
            // suspends until then.
            userRepository.getUserPreferences()
                .catch { }
                .distinctUntilChanged()
                .collect { prefs ->
                    reduceState {
                        copy(
                            userPricing = prefs.pricing,
                            passportPending = prefs.initialKycComplete && !prefs.kycConfirmed,
                        )
                    }
                }

            // forceRefresh bypasses any cached user, and the loading callback drives isLoading
            // while the request runs.
            getUser(GetUser.Params(complete = true, forceRefresh = true), { loading -> updateLoading(loading) }) { either ->
                either.fold(::showError) { user -> updateUser(user, true) }
            }
            getUserAndPricing(UseCase.None()) { either -> either.fold(::showError) { updateLoading(false) } }
            // Loading is cleared here without checking whether either call above failed.
            reduceState { copy(isLoading = false) }
        }
    }

    private fun loadUserPromo() {
        launchLoading(
            onStartLoading = { reduceState { copy(isPromoLoading = true) } },
            onFinishLoading = { reduceState { copy(isPromoLoading = false) } },
            block = {
                val promos = promoRepository.getUserPromo(
                    resetCache = true
                )
                val cities = cityRepository.getCities()
                reduceState {
                    copy(
                        promoBlock = promos?.let { discountMapper.map(it, cities) }
                    )
                }
            }
        )
    }

    private fun updateLoading(loading: Boolean) {
        reduceState {
            copy(isLoading = loading)
        }
    }

    private fun performLogout() {
        // The start callback turns loading on. On success, loading is cleared and the logoff is
        // tracked before StartLogout is sent.
        clearUserInfo(UseCase.None(), { reduceState { copy(isLoading = true) } }) { either ->
            either.fold(::showError) {
                reduceState { copy(isLoading = false) }
                analytics.trackEvent(TrackingEvent.appLogoff)

                sendEffect { Effect.StartLogout }
            }
        }
    }

    private fun requestUnreadItems() {
        getUnreadSupportItemCount(
            GetUnreadSupportItemCount.Params(true)
        ) { either -> either.fold({ }) { count -> reduceState { copy(unreadItems = count) } } }
    }

    private fun updateUser(user: User, isUserInfoUpdate: Boolean) {
        // Incomplete if documents were never submitted or payment is not yet approved; either one
        // is enough.
        val isDocumentationIncomplete = !user.hasSubmittedDocuments() || !user.isPaymentApproved()

        // Every wallet emission rewrites the user-derived fields from this same user object along
        // with the wallet values.
        launchCoroutine {
            walletRepository.getWalletValue()
                .catch { }
                .collect { wallet ->
                    reduceState {
                        copy(
                            displayName = user.getNameAbbreviated(),
                            cyvovelShareUrl = user.inviteLink,
                            isDocumentationIncomplete = isDocumentationIncomplete,
                            isUserInfoUpdate = isUserInfoUpdate,
                            chauffeurLicenseExpDate = if (user.kycAdditionalInfo != null && user.kycAdditionalInfo!!.chauffeurLicenceExpirationDate != null) user.kycAdditionalInfo!!.chauffeurLicenceExpirationDate else null,
                            googleWalletPass = user.googleWalletPass,
                            ridecoins = wallet.ridecoins,
                            hasUnpaidDebit = wallet.hasUnpaidDebits,
                            nationalOutstandingKm = wallet.nationalOutstandingKm
                        )
                    }
                }
        }

    }

    /**
     * Every ON_RESUME reruns onScreenStarted, which launches fresh collectors and reloads user,
     * unread count and promos each time.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onScreenStarted()
        }
    }
}
