package app.cyvovel.android.presentation.features.main.features.reportIssue

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

/**
 * rememberNavController gives each place this lambda is composed its own controller, kept across
 * recompositions.
 */
object ReportIssueScreenSingletons {
    // Report issue screen with the default state and no-op callbacks.
    val reportIssueScreenLambda: @Composable () -> Unit = {
        ReportIssueUi(ReportIssueViewModel.ReportIssueUiState(), null, {  }, {  }, {  }, {  }, {  }, {  }, {  }, {  }, {  }, {  }, {  }, rememberNavController())
    }
}
