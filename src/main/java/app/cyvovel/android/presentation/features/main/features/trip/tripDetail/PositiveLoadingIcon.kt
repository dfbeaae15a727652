/*
 * Shows the thumbs-up icon inside Loader, passing the positive-answer loading flag and the theme's
 * onSurface color.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.cyvovel.common.ui.common.Loader

@Composable
private fun RowScope.PositiveLoadingIcon(state: TripDetailScreenViewModel.TripDetailUiState) {
    // It reads only the positive flag, so a pending negative answer leaves this icon unaffected.
    Loader(
        state.isQuestionPositiveLoading,
        MaterialTheme.colorScheme.onSurface,
    ) {
        ThumbsUpIcon()
    }
}
