package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

private val startLambda1: @Composable () -> Unit = { ->
  Column {
    // isSkippable is false here, and both button actions do nothing when pressed.
    ReportIssueStartUi(
      isSkippable = false,
      nextBtnAction = {
      },
      skipBtnAction = {
      }
    )
  }
}
