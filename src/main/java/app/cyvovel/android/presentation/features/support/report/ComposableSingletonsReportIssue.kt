/*
 * Holds composable lambdas for the report-issue feature: an empty body, a preview of
 * ReportIssueScreen with sample state, and a lazy-list item that shows LoadingState. As object
 * vals, each lambda is created once and reused.
 */
package app.cyvovel.android.presentation.features.support.report

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById

object ComposableSingletonsReportIssue {
    val emptyLambda: @Composable () -> Unit = @Composable {
        /* Nothing to compose */
    }

    /**
     * Preview state gets a localized toolbar title and three sample categories, and the trailing
     * lambda does nothing.
     */
    val previewLambda: @Composable () -> Unit = @Composable {
        ReportIssueScreen(
            state = ReportIssueContract.State(
                localizedStringById(R.string.report_problem_start_toolbar_title),
                categories = listOf(
                    ReportIssueContract.CategoryPresentation("1", "url", "Title 1"),
                    ReportIssueContract.CategoryPresentation("2", "url", "Title 2"),
                    ReportIssueContract.CategoryPresentation("2", "url", "Title 2"),
                )
            )
        ) { }
    }

    /**
     * The LazyItemScope receiver lets this fill an item slot of a lazy list.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = @Composable {
        LoadingState()
    }
}
