/*
 * Drives the promos screen. When the screen starts, it fetches the cities and one page of active
 * and one page of expired promos, maps each promo with those cities, and publishes the combined
 * list in state. A click on a promo rewrites the stored list in place, and the claim button emits
 * a one-off effect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.Effect
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.Event
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.Mode
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.State

class PromosViewModel(
    private val promoRepository: PromoRepository,
    private val cityRepository: CityRepository,
    private val promoToPresentationMapper: PromoToPresentationMapper
) : BaseViewModel<Event, State, Effect>() {

    /**
     * Both getUserPromo calls get the same page and pageSize, so the two lists each hold at most
     * 25 items.
     */
    private var page = 1
    private val pageSize = 25

    override fun createInitialState() = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnClaimPromoCodeClicked -> sendEffect { Effect.ClaimPromoCode }
            is Event.OnPromoCodeClicked -> onPromoCodeClicked(event)
            is Event.FetchMorePromos -> {}
        }
    }

    // Toggles the clicked promo and collapses all others
    private fun onPromoCodeClicked(event: Event.OnPromoCodeClicked) {
        val presentations = state.value.promos
            .map { it.copy(isExpanded = if (it.id == event.id) !it.isExpanded else false) }
        reduceState { copy(promos = presentations) }
    }

    private fun onScreenStarted() {
        launchLoading {
            val cities = cityRepository.getCities()
            val activePromos = promoRepository.getUserPromo(pageSize, page, true)
                .map {
                    promoToPresentationMapper.map(it, cities)
                        .copy(isExpired = false)
                }
            val expiredPromos = promoRepository.getUserPromo(pageSize, page, false)
                .map {
                    promoToPresentationMapper.map(it, cities)
                        .copy(isExpired = true)
                }
            val isEmpty = listOf(activePromos, expiredPromos).all { it.isEmpty() }
            reduceState {
                copy(
                    mode = if (isEmpty) Mode.EMPTY_STATE else Mode.PROMOS,
                    promos = activePromos.sortedBy { it.expiryDate } + expiredPromos
                )
            }
        }
    }
}
