package app.cyvovel.android.presentation.features.main.features.plannedReservations.review

import androidx.compose.runtime.Composable

// Shared composable lambdas of the reservation review screen.
internal object ComposableSingletonsReservationReviewUi {
    val lambda1: @Composable () -> Unit = {}

    /**
     * Review content with a no-op trailing lambda, so its callback does nothing.
     */
    val lambda2: @Composable () -> Unit = {
        ReservationReviewScreen(ReservationReviewContract.State()) {}
    }
}
