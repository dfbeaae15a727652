/*
 * Runs the coins wallet screen: handleEvent routes each UI event to a handler that loads data into
 * state, toggles the coin details popup, or sends a one-shot navigation effect. On screen start it
 * reads loyalty settings, the current Pro membership value and the first valid coin-sourced promo,
 * then writes them in one state update that also sets the mode to COINS. The Pro badge handler
 * reads isUserPro from state, so where it navigates depends on whether that load has finished.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromoToPresentationMapper
import kotlinx.coroutines.flow.first

class CoinsViewModel(
    private val tracking: Tracking,
    private val checkProRepository: CheckProRepository,
    private val promoRepository: PromoRepository,
    private val loyaltySettings: GetLoyaltySettings,
    private val promoToPresentationMapper: PromoToPresentationMapper,
) : BaseViewModel<CoinsContract.Event, CoinsContract.State, CoinsContract.Effect>() {

    override fun createInitialState(): CoinsContract.State {
        return CoinsContract.State()
    }

    override fun handleEvent(event: CoinsContract.Event) {
        when (event) {
            is CoinsContract.Event.OnScreenStarted              -> onScreenStarted()
            is CoinsContract.Event.OnActiveRewardClicked        -> onRewardClicked()
            is CoinsContract.Event.OnProBadgeClicked            -> onProBadgeClicked()
            is CoinsContract.Event.OnHowDoesItWorkClicked       -> onHowDoesItWorkClicked()
            is CoinsContract.Event.OnViewMyCoinsClicked         -> onViewMyCoinsClicked()
            is CoinsContract.Event.DismissCoinDetailsPopup      -> hideCoinDetailsPopup()
        }
    }

    private fun onScreenStarted() {
        launchLoading {
            // Gets user coins and latest validity info
            val loyaltyInfo = loyaltySettings.execute(GetLoyaltySettings.Params())

            // Gets Check Pro subscription status
            val hasProSubscription = checkProRepository.observeMembership().first()

            // Gets first promo
            val reward = promoRepository
                .getUserPromo(valid = true, sourceType = CampaignDiscountSourceType.COINS)
                .firstOrNull()
                ?.let { CoinsContract.RewardPresentation(promoToPresentationMapper.map(promo = it, cities = emptyList()).title) }

            // All fetched values go into a single copy, so the state never holds a mix of old and
            // new loyalty data; each null loyalty field becomes 0, e.g. a missing coinRewardAt
            // shows as 0 needed coins.
            reduceState {
                copy(
                    coinsAmount = loyaltyInfo.coinBalance ?: 0,
                    necessaryCoinsAmount = loyaltyInfo.coinRewardAt ?: 0,
                    daysValid = loyaltyInfo.coinValidityRemainingDays ?: 0,
                    isUserPro = hasProSubscription,
                    reward = reward,
                    mode = CoinsContract.Mode.COINS
                )
            }
        }
    }

    private fun onRewardClicked() {
        sendEffect { CoinsContract.Effect.OpenRewardsScreen }
    }

    private fun onProBadgeClicked() {
        // Until onScreenStarted has updated state, this reads the default from
        // CoinsContract.State(), so an early tap picks its screen from that default.
        if (state.value.isUserPro) {
            sendEffect { CoinsContract.Effect.OpenCheckProSubscriptionDetails }
        } else {
            sendEffect { CoinsContract.Effect.OpenCheckProBenefitsScreen }
        }
    }

    private fun onHowDoesItWorkClicked() {
        // The event is tracked before the tutorial effect is sent, and this is the only handler
        // here that records tracking.
        tracking.trackEvent(TrackingEvent.promocodesCoinsAboutCta)
        sendEffect { CoinsContract.Effect.OpenCoinsTutorial }
    }

    private fun onViewMyCoinsClicked() {
        // Popup visibility lives in state rather than in an effect, so only hideCoinDetailsPopup
        // clears it.
        reduceState { copy(isCoinDetailsShown = true) }
    }

    private fun hideCoinDetailsPopup() {
        reduceState { copy(isCoinDetailsShown = false) }
    }
}
