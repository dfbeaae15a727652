/*
 * Holds three private composable lambdas for the submit step: RowScope contents for a localized
 * previous label and a submit label, and one that places ReportIssueSubmitUi in a Column. None of
 * them share state or depend on call order.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import java.util.Locale

private val submitLambda1: @Composable RowScope.() -> Unit = { ->
  Text(
    localizedStringKey("general_previous").uppercase(Locale.ROOT),
    style = MaterialTheme.typography.labelLarge
  )
}

/**
 * This label comes from a string resource id rather than a string key, and Locale.ROOT keeps its
 * uppercasing independent of device language.
 */
private val submitLambda2: @Composable RowScope.() -> Unit = { ->
  Text(
    localizedStringRes(R.string.damage_report_new_picture_submit_btn).uppercase(Locale.ROOT),
    style = MaterialTheme.typography.labelLarge
  )
}

private val submitLambda3: @Composable () -> Unit = { ->
  Column {
    // isPictureOptional is true and isLoading is false; onPrevious and onSubmitValue ignore
    // calls.
    ReportIssueSubmitUi(
      isLoading = false,
      onPrevious = {
      },
      onSubmitValue = {
      },
      isPictureOptional = true,
      canTakePhoto = true
    )
  }
}
