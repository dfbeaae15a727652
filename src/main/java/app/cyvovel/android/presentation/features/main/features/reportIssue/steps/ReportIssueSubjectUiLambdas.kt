/*
 * Holds three private composable lambdas for the subject step: two RowScope contents that show
 * localized previous and next labels, and one that places ReportIssueSubjectTypeUi in a Column.
 * None of them share state or depend on call order.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.util.Locale

/**
 * Locale.ROOT keeps the uppercasing the same whatever the device language, so letters do not
 * change under locale-specific case rules.
 */
private val subjectLambda1: @Composable RowScope.() -> Unit = { ->
  Text(
    localizedStringKey("general_previous").uppercase(Locale.ROOT),
    style = MaterialTheme.typography.labelLarge
  )
}

private val subjectLambda2: @Composable RowScope.() -> Unit = { ->
  Text(
    localizedStringKey("general_next").uppercase(Locale.ROOT),
    style = MaterialTheme.typography.labelLarge
  )
}

private val subjectLambda3: @Composable () -> Unit = { ->
  Column {
    // No subjects and a null selectedType; every callback here ignores its call.
    ReportIssueSubjectTypeUi(
      subjects = emptyList(),
      selectedType = null,
      onNext = {
      },
      onPrevious = {
      },
      isLoading = false,
      onSubmitValue = {
      }
    )
  }
}
