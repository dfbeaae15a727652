package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

private val startLambda1: @Composable () -> Unit = { ->
  Column {
    // enabled is true here, and both row actions do nothing when pressed.
    ReportIssueStartUi(
      enabled = true,
      onStart = {
      },
      onFaq = {
      }
    )
  }
}
