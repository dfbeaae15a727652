/*
 * Loads the user's active coins, the city list and coins-sourced promos, then requests loyalty
 * settings and merges everything into an ActiveCoins value. The resource provider turns that value
 * into presentation rows, which are stored in state with the mode set to COINS. Loading starts
 * only on the screen-started event. The close and dismiss events both emit the same Close effect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper

class CoinsDetailsViewModel(
    private val stateProvider: RideDetailsResourceProvider,
    private val getLoyaltySettings: GetLoyaltySettings,
    private val userRepository: UserRepository,
    private val promoRepository: PromoRepository,
    private val discountMapper: CampaignDiscountMapper,
    private val cityRepository: CityRepository
) : BaseViewModel<CoinsDetailsContract.Event, CoinsDetailsContract.State, CoinsDetailsContract.Effect>() {

    private fun reportFailure(failure: Failure) {
    }

    override fun createInitialState(): CoinsDetailsContract.State {
        return CoinsDetailsContract.State()
    }

    override fun handleEvent(event: CoinsDetailsContract.Event) {
        when (event) {
            is CoinsDetailsContract.Event.OnScreenStarted -> onScreenStarted()
            is CoinsDetailsContract.Event.OnCloseClicked -> sendEffect {
                CoinsDetailsContract.Effect.Close
            }
            is CoinsDetailsContract.Event.DismissCoinsDetailsPopup -> sendEffect {
                CoinsDetailsContract.Effect.Close
            }
        }
    }

    private fun onScreenStarted() {
        requestActiveCoins()
    }

    private fun requestActiveCoins() {
        launchLoading {
            // The three repository calls run in order within the launched block. The loyalty
            // settings request starts only after all three have returned.
            val coinsList = userRepository.getActiveCoins()
            val cities = cityRepository.getCities()
            // Only the first coins-sourced promo is used. An empty list leaves discount null, so
            // freeTripPromo ends up null.
            val promoList = promoRepository.getUserPromo(true, sourceType = CampaignDiscountSourceType.COINS)
            val discount = promoList.firstOrNull()

            getLoyaltySettings.invoke(GetLoyaltySettings.Params()) { either ->
                either.fold(
                    // Any failure is reported as a general coins error.
                    { reportFailure(GeneralCoinsError) },
                ) { loyaltySettings ->
                    val discountUI = discount?.let { with(discountMapper) { it.toUiModel(cities) } }

                    // Null settings end the fold without a state change, so mode and coins keep
                    // their initial values.
                    loyaltySettings ?: return@fold
                    val activeCoins = ActiveCoins(
                        loyaltySettings = loyaltySettings,
                        coins = coinsList,
                        freeTripPromo = discountUI
                    )

                    // The provider owns how the combined coins, settings and promo become the rows
                    // the screen shows.
                    val listOfCoins = stateProvider.listActiveCoins(activeCoins)

                    // Only mode and coins change, and every other state field is copied as it is.
                    reduceState {
                        copy(mode = CoinsDetailsContract.Mode.COINS, coins = listOfCoins)
                    }
                }
            }
        }
    }
}
