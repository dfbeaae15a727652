/*
 * Holds the home screen state in a state flow that is exposed read-only, and starts a user fetch
 * as soon as it is created. The loading flag is updated through launchLoading, through
 * showLoading, and through a refresh result. A successful refresh result fetches the user again.
 * As a lifecycle observer, it sends a welcome screen tracking event each time its owner resumes.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HomeViewModel(
    private val userRepository: UserRepository,
) : ViewModel(),
    LifecycleEventObserver {
    /**
     * Starts idle; launchLoading receives loading as its callback, so the flag changes only
     * through that callback and the public methods.
     */
    private val mutableState = MutableStateFlow(value = HomeUiState(loading = false))
    val state = mutableState.asStateFlow()

    init {
        // Runs before refreshUser, so any setup added to init happens before the first fetch.
        init()
        refreshUser()
    }

    private fun refreshUser() {
        launchLoading(onLoading = ::loading) {
            userRepository.getUser()
        }
    }

    private fun init() {
    }

    private fun loading(currently: Boolean) = mutableState.update { it.copy(loading = currently) }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // Only ON_RESUME is handled, so every resume sends the tracking event again.
        if (event == Lifecycle.Event.ON_RESUME) {
            getTracking().trackEvent(TrackingEvent.welcomeScreen)
        }
    }

    fun showLoading() {
        loading(currently = true)
    }

    /**
     * Stores the outcome, ends loading, and refetches the user only on success; a failure leaves
     * authResult false.
     */
    fun onRefreshResult(success: Boolean) {
        mutableState.update {
            it.copy(
                authResult = success,
            )
        }
        loading(currently = false)
        if (success) {
            refreshUser()
        }
    }
}
