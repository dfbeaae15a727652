package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Portrait phone size; the screen preview in DamagesScreen uses the landscape 640x360 counterpart.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun DamagesNavPreview() {
    Column(Modifier.fillMaxSize()) {
        // Default UI state and no-op callbacks let the graph render without a view model instance.
        DamagesNavGraph(
            null,
            DamagesScreenViewModel.DamagesUiState(),
            {},
            {},
            {},
            onDamageReviewContinue = {},
            onReportNewDamages = {}
        )
    }
}
