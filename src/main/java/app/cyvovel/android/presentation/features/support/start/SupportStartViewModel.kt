/*
 * Backs the support start screen: each public method runs a use case or reads Firebase Remote
 * Config, then posts the result to one of four single-shot events that the screen observes.
 * requestRecentTrip stores the trip in recentTripEvent. postQuestion later reads that trip for the
 * user id, so before a trip has been delivered the userId is null. Trip failures go through
 * handleRequestFailure, while unread-count failures post null.
 */
package app.cyvovel.android.presentation.features.support.start

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.GetRecentTrip
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.isWithinTimeRange
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SupportStartViewModel(
    private val recentTripUseCase: GetRecentTrip,
    private val unreadItemCountUseCase: GetUnreadSupportItemCount
) : BaseViewModel() {

    val recentTripEvent = SingleLiveEvent<Trip>()
    val questionDetailsEvent = SingleLiveEvent<SupportQuestionDetails>()
    val unreadCountEvent = SingleLiveEvent<Int?>()
    val emergencyNumberEvent = SingleLiveEvent<String?>()

    private fun handleRequestFailure(failure: Failure) {
        // An empty result is not reported as a failure
        if (failure !is Failure.EmptyResultError) {
            reportFailure(failure)
        }
    }

    fun postQuestion(subject: String) {
        questionDetailsEvent.postValue(
            SupportQuestionDetails(
                userId = recentTripEvent.getValue()?.userId,
                subject = subject
            )
        )
    }

    fun loadEmergencyNumber() {
        // Both bounds are read as strings; the number is read only when the range check passes,
        // and null is posted otherwise.
        val startTime = FirebaseRemoteConfig.getInstance().getString("emergencyNumberStartTime")
        val endTime = FirebaseRemoteConfig.getInstance().getString("emergencyNumberEndTime")
        emergencyNumberEvent.postValue(
            if (startTime.isWithinTimeRange(endTime))
                FirebaseRemoteConfig.getInstance().getString("emergencyNumber") else null
        )
    }

    fun requestRecentTrip() {
        isLoading(true)
        recentTripUseCase(UseCase.None()) {
            // Loading is cleared before folding, so it ends on both success and failure.
            isLoading(false)

            it.fold(::handleRequestFailure) { trip ->
                recentTripEvent.postValue(trip)
            }
        }
    }

    fun requestUnreadItems() {
        // On failure, null is posted instead of reporting the failure.
        unreadItemCountUseCase(GetUnreadSupportItemCount.Params(true)) {
            it.fold(
                { unreadCountEvent.postValue(null) },
                { unreadCountEvent.postValue(it) }
            )
        }
    }

    class SupportQuestionDetails(
        val userId: String? = null,
        val subject: String? = null
    )
}
