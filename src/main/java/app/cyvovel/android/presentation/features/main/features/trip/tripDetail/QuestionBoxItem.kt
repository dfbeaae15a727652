/*
 * Adds one lazy-list item whose question box animates in and out as isShowQuestion changes.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.lazy.LazyListScope

internal fun LazyListScope.QuestionBoxItem(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onAnswer: (String, Boolean) -> Unit,
) {
    item {
        // Each flip runs QuestionBoxTransform, and the content lambda gets the animated target as
        // isVisible rather than reading the live state.
        AnimatedContent(
            targetState = state.isShowQuestion,
            transitionSpec = { QuestionBoxTransform(this) },
        ) { isVisible ->
            QuestionBoxAnimatedContent(
                isVisible = isVisible,
                state = state,
                onAnswer = onAnswer,
            )
        }
    }
}
