package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

import androidx.compose.runtime.Composable

/**
 * Both lambdas are created once here and shared by every caller.
 */
object ComposableSingletonsReservationSummaryUiKt {

    // Composable content that renders nothing.
    val emptyContent: @Composable () -> Unit = {}

    // Summary action with a click handler that does nothing.
    val summaryActionContent: @Composable () -> Unit = {
        ReservationSummaryScreen(ReservationSummaryContract.State()) {}
    }
}
