package app.cyvovel.android.presentation.features.main.features.parkingScore

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User

data class ParkingScoreHistoryUiState(
    val user: User? = null,
    val error: Failure? = null,
    val isLoading: Boolean = false
) {
    /**
     * Null only when both counts are missing. One missing count counts as zero, so 12 positive and
     * no negative gives 12.
     */
    val totalParkingReviews: Int? get() = user?.userMeta?.positiveParkingReviews.let { positiveParkingReviews ->
        if (positiveParkingReviews == null && user?.userMeta?.negativeParkingReviews == null) null
        // at least one count is present here, so user and its meta are known to be set
        else (user!!.userMeta!!.negativeParkingReviews ?: 0).plus(positiveParkingReviews ?: 0)
    }
}
