/*
 * Holds the state of a finished trip's detail screen in one MutableStateFlow, which every method
 * changes with copy. loadTrip fills the state from the screen arguments and starts two background
 * requests: one for the follow-up question and one for the coin list. Answering the question
 * submits it, fetches the coins again for the stored trip id and marks the question answered.
 * Failures go into the error field, and the review prompt is sent once through an effect instead
 * of the state.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class TripDetailScreenViewModel(
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository,
    private val remoteConfig: FirebaseRemoteConfig,
    private val preferenceHelper: UserPreferenceHelper
) : BaseViewModel(),
    LifecycleEventObserver {

    /**
     * Immutable snapshot: each change goes through copy inside update, so fields that are not
     * named keep their values.
     */
    data class TripDetailUiState(
        val error: Failure? = null,
        val tripId: String? = null,
        val answerId: String? = null,
        val totalCosts: String? = null,
        val minutes: String? = null,
        val coins: Int = 0,
        val earnedCoins: Boolean? = null,
        val costsWaived: Boolean = false,
        val question: String? = null,

        val questionPositiveLoading: Boolean = false,
        val questionNegativeLoading: Boolean = false,

        val questionAnswered: Boolean = false,

        val showQuestion: Boolean = false,
    ) {
        /**
         * Becomes true once the summary request fills in a question, and false again when loadTrip
         * clears it.
         */
        val hasQuestion get() = question != null
    }

    private val mutableUiState = MutableStateFlow(TripDetailUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Carries one-off effects such as the review popup, kept apart from the lasting uiState.
     */
    val effect = SingleLiveEvent<TripDetailsContract.Effect>()

    fun toggleShowQuestion() {
        mutableUiState.update {
            it.copy(
                showQuestion = !it.showQuestion
            )
        }
    }

    fun provideAnswer(answerId: String, positive: Boolean) {
        // Only the button that matches positive shows a spinner: while loading, positive=true
        // gives (true, false), and both flags turn false when loading ends.
        launchLoading(
            onLoading = { loading ->
                mutableUiState.update {
                    it.copy(
                        questionPositiveLoading = positive && loading,
                        questionNegativeLoading = !positive && loading
                    )
                }
            },
            onError = ::reportFailure
        ) {
            val answerSubmitted = tripRepository.submitAnswer(answerId, positive)
            // Coins are fetched again with the trip id stored by loadTrip; if loadTrip has not
            // run, that id is null and the coin count drops to 0.
            requestTripCoins(mutableUiState.value.tripId)
            mutableUiState.update {
                it.copy(
                    questionAnswered = answerSubmitted
                )
            }
        }
    }

    /**
     * Clears only error, leaving the question, the answer id and the answered flag as they are.
     */
    fun resetQuestion() {
        mutableUiState.update {
            it.copy(
                error = null
            )
        }
    }

    private fun requestAfterTripQuestion(tripId: String) {
        launchLoading {
            val summary = tripRepository.getTripSummary(tripId)

            mutableUiState.update {
                it.copy(
                    answerId = summary.answerId,
                    question = summary.question
                )
            }
        }
    }

    /**
     * A null id skips the call and gives an empty list. coins is the list size, so three entries
     * give coins 3 and earnedCoins true, while an empty list gives 0 and false.
     */
    private fun requestTripCoins(tripId: String?) {
        launchLoading {
            val coins = tripId?.let { userRepository.getTripSummary(tripId) } ?: emptyList()
            mutableUiState.update {
                it.copy(
                    coins = if (coins.isNotEmpty()) coins.size else 0,
                    earnedCoins = coins.isNotEmpty()
                )
            }
        }
    }

    /**
     * Both requests start before the state is written below, and their results arrive later
     * through their own updates.
     */
    fun loadTrip(details: TripDetailArgs?) {
        details?.tripId?.let {
            requestAfterTripQuestion(it)
        }

        requestTripCoins(details?.tripId)

        // If details is null, every trip field becomes null and costsWaived becomes false.
        mutableUiState.update {
            it.copy(
                tripId = details?.tripId,
                totalCosts = details?.totalCost,
                minutes = details?.totalMinutes,
                costsWaived = details?.costsWaived ?: false,

                // clear the previous question
                answerId = null,
                question = null,

                questionAnswered = false,
            )
        }
    }

    fun maybeRequestAppReview() {
        // The count goes up before it is read, so the first ride counts as 1.
        preferenceHelper.incrementRidesAmount()

        val ridesAmount = preferenceHelper.getRidesAmount()

        val askForAppReviewEnabled = remoteConfig.getBoolean("askForAppReviewEnabled")
        val appReviewRepeatCount = remoteConfig.getLong("appReviewRepeatCount")

        // The repeat count is checked for zero before the modulo, because a Long modulo by zero
        // throws. With a repeat count of 5, rides 5 and 10 show the popup and ride 7 does not.
        if (askForAppReviewEnabled
            && ridesAmount != 0
            && appReviewRepeatCount != 0L
            && ridesAmount % appReviewRepeatCount == 0L
        ) {
            effect.value = TripDetailsContract.Effect.ShowReviewAppPopup

            tracking.trackEvent(
                TrackingEvent.appReviewPopupShown
            )
        }
    }

    /**
     * Keeps the base handling and also stores the failure so the screen can show it; resetQuestion
     * clears it again.
     */
    override fun reportFailure(failure: Failure) {
        super.reportFailure(failure)
        mutableUiState.update {
            it.copy(
                error = failure
            )
        }
    }

    /**
     * Every lifecycle event, ON_RESUME included, is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // no lifecycle handling
        when (event) {
            Lifecycle.Event.ON_RESUME -> {}
            else -> {}
        }
    }
}
