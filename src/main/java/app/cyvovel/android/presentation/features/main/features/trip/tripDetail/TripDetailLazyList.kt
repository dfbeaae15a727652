/*
 * Adds the trip detail list items in order, the earned-coins item first and then the animated
 * question box, forwarding callbacks unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.foundation.lazy.LazyListScope

private fun LazyListScope.TripDetailLazyList(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onClick: () -> Unit,
    onAnswer: (String, Boolean) -> Unit,
) {
    EarnedCoinsInfoItem(state = state, onClick = onClick)
    QuestionBoxItem(state = state, onAnswer = onAnswer)
}
