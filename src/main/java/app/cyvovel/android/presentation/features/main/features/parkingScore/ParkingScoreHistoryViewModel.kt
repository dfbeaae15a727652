/*
 * Holds the parking score history screen's state: a state flow carrying a loading flag and the
 * current user, plus a paged stream of parking reviews. The user is fetched at construction and
 * again on every resume event this observer receives, which also logs a screen-view event. The
 * user fetch and the paging source both report progress through setLoading, so they share one
 * isLoading flag.
 */
package app.cyvovel.android.presentation.features.main.features.parkingScore

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

class ParkingScoreHistoryViewModel(
    private val getUser: GetUser,
    private val tripRepository: TripRepository
) : BaseViewModel(), LifecycleEventObserver {

    /**
     * Starts as loading so the screen shows progress before the first fetch reports back.
     */
    private val mutableUiState = MutableStateFlow(
        ParkingScoreHistoryUiState(
            isLoading = true
        )
    )

    val uiState: StateFlow<ParkingScoreHistoryUiState> = mutableUiState.asStateFlow()

    /**
     * Pages start at key 1 with 20 items each; catch ends the stream quietly on an upstream
     * exception, and cachedIn keeps loaded pages for new collectors while viewModelScope lives.
     */
    val parkingReviewData: Flow<PagingData<ParkingReview>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            initialKey = 1,
        ) {
            // The source's loading callback writes the same isLoading flag as the user fetch, so
            // whichever reports last sets it.
            ParkingReviewPagingSource(
                tripRepository = tripRepository,
                pageLimit = 20,
                loading = { isLoading ->
                    setLoading(isLoading)
                },
            )
        }.flow
            .catch { }
            .cachedIn(viewModelScope)

    init {
        loadUser()
    }

    private fun loadUser() {
        this@ParkingScoreHistoryViewModel.launchLoading {
            getUser(
                GetUser.Params(),
                ::setLoading,
            ) {
                // A failed result is ignored, and a null user leaves the stored user unchanged.
                it.fold({ }) { user ->
                    user?.let { this@ParkingScoreHistoryViewModel.setUser(it) }
                }
            }
        }
    }

    /**
     * update retries copy atomically, so concurrent setLoading and setUser calls keep each other's
     * field.
     */
    private fun setLoading(isLoading: Boolean) = mutableUiState.update { state ->
        state.copy(isLoading = isLoading)
    }

    private fun setUser(user: User) = mutableUiState.update { state ->
        state.copy(
            user = user,
        )
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only resume triggers work; every other lifecycle event is ignored.
            Lifecycle.Event.ON_RESUME -> {
                loadUser()
                tracking.trackEvent(TrackingEvent.parkingReviewsScreen)
            }
            else -> Unit
        }
    }
}
