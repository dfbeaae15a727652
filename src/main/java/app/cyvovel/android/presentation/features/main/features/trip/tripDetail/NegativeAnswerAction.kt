/*
 * Builds a callback that reports answerId with false, and does nothing while answerId is null.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

private fun NegativeAnswerAction(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onAnswer: (String, Boolean) -> Unit,
): () -> Unit =
    {
        state.answerId?.let { onAnswer(it, false) }
    }
