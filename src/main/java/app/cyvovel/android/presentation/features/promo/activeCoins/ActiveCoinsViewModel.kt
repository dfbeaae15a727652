/*
 * Gathers loyalty settings, the user's active coins and an optional free-trip campaign from three
 * use cases that are started together, keeping each result in its own field. Every callback then
 * tries to publish, and a combined ActiveCoins value is sent through a single-event live data once
 * settings and coins are set and the promo request has finished. A failure in settings or coins
 * reports GeneralCoinsError and nothing is published, while a failed promo still lets publishing
 * go ahead with a null promo.
 */
package app.cyvovel.android.presentation.features.promo.activeCoins

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.users.usecases.GetActiveCoins
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class ActiveCoinsViewModel(
    private val loyaltySettingsUseCase: GetLoyaltySettings,
    private val activeCoinsUseCase: GetActiveCoins,
    private val freeTripUseCase: GetUserHasFreeTrip
) : BaseViewModel() {

    object GeneralCoinsError : Failure.FeatureFailure()

    private var loyaltySettings: LoyaltySettings? = null
    private var coins: List<Coin>? = null
    private var freeTripPromo: CampaignDiscount? = null
    private var promoLoaded: Boolean = false


    val activeCoinsLiveData = SingleLiveEvent<ActiveCoins>()

    // Publishes only once loyalty settings, coins and the free-trip promo request have all completed
    private fun tryPublishActiveCoins() {
        // Local copies let the mutable fields smart-cast to non-null for the constructor call.
        val coins = coins
        val loyaltySettings = loyaltySettings
        if (coins != null && loyaltySettings != null && promoLoaded) {
            activeCoinsLiveData.postValue(ActiveCoins(loyaltySettings, coins, freeTripPromo))
        }
    }

    fun requestActiveCoins() {
        loyaltySettingsUseCase(
            GetLoyaltySettings.Params(),
            ::isLoading
        ) {
            it.fold({ reportFailure(GeneralCoinsError) }) {
                // A null success value leaves the field null, so this path never publishes.
                it?.let(::setLoyaltySettings)
                tryPublishActiveCoins()
            }
        }

        activeCoinsUseCase(
            UseCase.None(),
            ::isLoading
        ) {
            it.fold({ reportFailure(GeneralCoinsError) }) {
                it?.let(::setCoins)
                tryPublishActiveCoins()
            }
        }

        freeTripUseCase(
            UseCase.None(),
            ::isLoading
        ) {
            // Set before the fold so both the failure and success branches treat the promo as
            // done.
            setPromoLoaded(true)
            it.fold({ tryPublishActiveCoins() }) {
                freeTripPromo = it
                tryPublishActiveCoins()
            }
        }
    }

    fun setLoyaltySettings(loyaltySettings: LoyaltySettings) {
        this.loyaltySettings = loyaltySettings
    }

    fun setCoins(coins: List<Coin>) {
        this.coins = coins
    }

    fun setPromoLoaded(loaded: Boolean) {
        promoLoaded = loaded
    }

    /**
     * freeTripPromo stays null when the promo request failed or returned nothing.
     */
    class ActiveCoins(
        val loyaltySettings: LoyaltySettings,
        val coins: List<Coin>,
        val freeTripPromo: CampaignDiscount?
    )
}
