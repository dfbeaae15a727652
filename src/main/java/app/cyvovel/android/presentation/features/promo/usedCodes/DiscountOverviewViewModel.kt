/*
 * Builds two paged lists of the user's promo discounts: one for valid discounts and one for
 * expired ones. Each list comes from its own invalidating factory, so either list can be reloaded
 * on its own. Every paging source reports the start and end of each page load through loading,
 * which adjusts a shared counter in uiState; isLoading is true while that counter is above zero.
 * The view model must be added as an observer to a lifecycle so that, on resume, it can invalidate
 * the valid list.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val PAGE_SIZE = 20

class DiscountOverviewViewModel(
    private val promoRepository: PromoRepository,
    private val cityRepository: CityRepository,
    private val campaignDiscountMapper: CampaignDiscountMapper,
) : BaseViewModel(), LifecycleEventObserver {

    data class DiscountOverviewUiState(
        val error: Failure? = null,
        val loadingCount: Int = 0,
    ) {
        /**
         * Computed when each state instance is built, so every copy recomputes it; for example,
         * loadingCount 2 gives true and loadingCount 0 gives false.
         */
        val isLoading: Boolean = loadingCount > 0
    }

    /**
     * Serializes the read-modify-write of loadingCount, because sources of both lists can report
     * at the same time.
     */
    private val loadMutex = Mutex()

    private val _uiState = MutableStateFlow(DiscountOverviewUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Calling invalidate() on this factory invalidates the sources it created, and the Pager then
     * asks it for a new one; the earliest expiry comes first.
     */
    private val validPagingSourceFactory = InvalidatingPagingSourceFactory {
        DiscountPagingSource(
            promoRepository = promoRepository,
            campaignDiscountMapper = campaignDiscountMapper,
            cityRepository = cityRepository,
            pageLimit = PAGE_SIZE,
            valid = true,
            loading = ::loading,
            sort = "valid_to.asc"
        )
    }

    /**
     * Lists expired discounts with the latest expiry first; this class never invalidates this
     * factory.
     */
    private val invalidPagingSourceFactory = InvalidatingPagingSourceFactory {
        DiscountPagingSource(
            promoRepository = promoRepository,
            campaignDiscountMapper = campaignDiscountMapper,
            cityRepository = cityRepository,
            pageLimit = PAGE_SIZE,
            valid = false,
            loading = ::loading,
            sort = "valid_to.desc"
        )
    }

    /**
     * Keys are page numbers starting at 1, and cachedIn keeps the loaded pages for collectors
     * within viewModelScope.
     */
    val validPagingFlow = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE),
        initialKey = 1,
        pagingSourceFactory = validPagingSourceFactory
    ).flow
        .cachedIn(viewModelScope)

    val invalidPagingFlow = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE),
        initialKey = 1,
        pagingSourceFactory = invalidPagingSourceFactory
    ).flow
        .cachedIn(viewModelScope)


    // Counts running page loads: true starts one, false ends one
    private fun loading(loaded: Boolean) {
        launchLoading {
            loadMutex.withLock {
                // The read and the write must share the lock: without it, two loads starting
                // together could both read 0 and both write 1, and the count would sink below the
                // real number of running loads.
                val currentLoadingCount = _uiState.value.loadingCount

                // The parameter means a load has started: true adds one and false subtracts one.
                val newLoadingCount = if (loaded) {
                    currentLoadingCount + 1
                } else {
                    currentLoadingCount - 1
                }

                _uiState.update { uiState ->
                    uiState.copy(loadingCount = newLoadingCount)
                }
            }
        }
    }

    /**
     * Resets only the error and leaves the loading count unchanged.
     */
    fun clearError() {
        _uiState.update {
            it.copy(error = null)
        }
    }

    /**
     * Only ON_RESUME has an effect, and it reloads the valid list but not the expired list.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // invalidate the paging source to make sure it reloads the data
                validPagingSourceFactory.invalidate()
            }

            else -> {
                // do nothing
            }
        }
    }

}
