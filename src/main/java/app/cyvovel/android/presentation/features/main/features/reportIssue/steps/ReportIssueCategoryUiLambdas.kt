package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

private val categoryLambda1: @Composable () -> Unit = { ->
  Column {
    // selectedAngle matches the first entry, so "bottom" is shown selected; both selection
    // callbacks do nothing.
    ReportIssueCategoryUi(
      listOf("bottom", "top"),
      selectedAngle = "bottom",
      {
      },
      previewUrl = false,
      isLoading = false,
      title = "Where is the damage located?",
      testTagPrefix = "report_issue_item_",
      onItemSelected = {
      },
    )
  }
}
