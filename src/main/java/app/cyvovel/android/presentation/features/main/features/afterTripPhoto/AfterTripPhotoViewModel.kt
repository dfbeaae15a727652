/*
 * Keeps the after-trip photo screen state in one StateFlow, and every method changes it by copying
 * the current value. A caller sets the trip id and the chosen photo uri. onPhotoAccepted then
 * saves the uri under that trip through the repository, passing loading and error to launchLoading
 * as callbacks. As a lifecycle observer, the view model logs a tracking event and raises
 * requestPermission on each resume. setTripId should run before onPhotoAccepted so that the stored
 * trip id is used.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AfterTripPhotoViewModel(
    val tripRepository: TripRepository
) : ViewModel(), LifecycleEventObserver {

    private val mutableUiState = MutableStateFlow(AfterTripPhotoUiState(loading = false))
    val state: StateFlow<AfterTripPhotoUiState> = mutableUiState.asStateFlow()

    /**
     * Stores the failure and also clears the uri, so a failed submission leaves no photo selected.
     */
    private fun error(failure: Failure) {
        mutableUiState.update {
            it.copy(
                failure = failure,
                uri = null
            )
        }
    }

    private fun loading(currently: Boolean) {
        mutableUiState.update {
            it.copy(
                loading = currently
            )
        }
    }

    fun resetState() {
        mutableUiState.update {
            it.copy(
                failure = null
            )
        }
    }

    /**
     * Only resets requestPermission to false and leaves uri untouched; the next ON_RESUME sets the
     * flag to true again.
     */
    fun clearPhoto() {
        mutableUiState.update {
            it.copy(
                requestPermission = false
            )
        }
    }

    fun onPhotoAccepted(uri: Uri) {
        launchLoading(::loading, ::error) {
            tripRepository.addTripImage(mutableUiState.value.tripId ?: "", uri.toString())
            // Reached only if addTripImage returns without throwing, so successForUrl marks a
            // saved image.
            mutableUiState.update {
                it.copy(
                    successForUrl = uri.toString()
                )
            }
        }
    }

    fun setPhoto(uri: Uri) {
        mutableUiState.update {
            it.copy(
                uri = uri
            )
        }
    }

    fun setTripId(tripId: String) {
        mutableUiState.update {
            it.copy(
                tripId = tripId
            )
        }
    }

    /**
     * Clears only the uri; successForUrl keeps its last value.
     */
    fun resetSubmitted() {
        mutableUiState.update {
            it.copy(
                uri = null
            )
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Runs on every resume, not just the first, so the event is logged and permission is
            // requested again each time.
            Lifecycle.Event.ON_RESUME -> {
                tracking.trackEvent(TrackingEvent.qrCodeScreen)
                mutableUiState.update {
                    it.copy(
                        requestPermission = true
                    )
                }
            }
            else -> Unit
        }
    }
}
