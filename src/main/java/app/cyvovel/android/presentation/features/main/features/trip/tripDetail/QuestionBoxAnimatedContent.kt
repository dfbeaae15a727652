/*
 * Renders the question box only when the animated target is true; for false it emits nothing,
 * which the transition collapses.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedContentScope.QuestionBoxAnimatedContent(
    isVisible: Boolean,
    state: TripDetailScreenViewModel.TripDetailUiState,
    onAnswer: (String, Boolean) -> Unit,
) {
    if (isVisible) {
        questionBox(state, onAnswer)
    }
}
