/*
 * Loads one page of the user's promo discounts per call, using page-number keys, and maps each
 * discount to a UI model against a city list fetched once per source instance. It calls the
 * loading callback with true when a load starts and with false before returning a page or an
 * error. Paging ends at the first empty page.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.coroutines.cancellation.CancellationException

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel

class DiscountPagingSource(
    private val promoRepository: PromoRepository,
    private val campaignDiscountMapper: CampaignDiscountMapper,
    private val cityRepository: CityRepository,
    private val pageLimit: Int,
    private val valid: Boolean,
    private val loading: (Boolean) -> Unit,
    private val sort: String,
) : PagingSource<Int, CampaignDiscountUiModel>() {

    /**
     * Filled on the first load whose promo fetch succeeds and reused by later loads of this
     * instance; a new instance created after invalidation fetches the cities again.
     */
    private var cachedItems: List<City>? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CampaignDiscountUiModel> {
        loading(true)

        // A refresh with no key starts at page 1.
        val page = params.key ?: 1

        // get campaign discounts from promo repository
        try {
            val campaignDiscounts = promoRepository.getUserPromos(
                pageLimit = pageLimit,
                pageNumber = page,
                valid = valid,
                sort = sort
            )

            // Because the check is against null, an empty list returned by getCities is kept and
            // never fetched again.
            if (cachedItems == null) {
                cachedItems = cityRepository.getCities()
            }

            // calculate previous and next key
            val prevKey = if (page > 1) page - 1 else null
            // A short page still asks for the next one: if page 3 returns 5 of 20 items, nextKey
            // is 4, and when page 4 comes back empty paging ends.
            val nextKey = if (campaignDiscounts.isNotEmpty()) page + 1 else null

            loading(false)
            return LoadResult.Page(
                data = campaignDiscounts.mapNotNull { discount ->
                    cachedItems?.let { cachedItems ->
                        with(campaignDiscountMapper) { discount.toUiModel(knownCities = cachedItems) }
                    }
                },
                prevKey = prevKey,
                nextKey = nextKey,
            )
        } catch (e: Exception) {
            loading(false)
            // Rethrowing lets coroutine cancellation propagate instead of turning into an error
            // page.
            if (e is CancellationException) throw e
            return LoadResult.Error(e)
        }
    }

    /**
     * Chooses the page to reload around the anchor: the page after the nearest page's prevKey, or
     * the page before its nextKey. For example, prevKey 2 gives 3; with no anchor, this returns
     * null and the load starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CampaignDiscountUiModel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                anchorPosition
            )?.nextKey?.minus(1)
        }
    }
}
