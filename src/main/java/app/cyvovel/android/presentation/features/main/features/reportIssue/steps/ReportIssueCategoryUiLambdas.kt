package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

private val categoryLambda1: @Composable () -> Unit = { ->
  Column {
    // selectedCategory matches the first entry, so "bottom" is shown selected; both selection
    // callbacks do nothing.
    ReportIssueCategoryUi(
      listOf("bottom", "top"),
      selectedCategory = "bottom",
      {
      },
      showOther = false,
      enabled = true,
      title = "Where is the damage located?",
      categoryPreFix = "report_issue_item_",
      onSubmitValue = {
      },
    )
  }
}
