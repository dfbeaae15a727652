/*
 * Holds one shared composable that shows the report-issue navigation graph in a full-width column
 * with content at the top-start, fed a default UI state and empty handlers.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController

/**
 * The lambda is built once per process; each composition that runs it keeps its own remembered nav
 * controller.
 */
object ReportIssueNavSingletons {
    // Report issue content with the default state and no-op callbacks.
    val `reportIssueNavLambda`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The controller is the sixth argument, and all nine lambda arguments are empty, so
            // calls from the graph into them do nothing.
            ReportIssueNavGraph(ReportIssueViewModel.ReportIssueUiState(), {  }, {  }, {  }, {  }, rememberNavController(), {  }, {  }, {  }, {  }, {  })
        }
    }
}
