/*
 * Renders the report-issue step where the user picks one vehicle report type from a list, with
 * Previous and Next buttons in a bar below it. The caller owns the selection: tapping a row only
 * passes the subject to onSubmitValue, and the caller feeds it back as selectedType. That value
 * then drives both the highlighted row and whether Next is enabled.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.SelectableRowItem
import app.cyvovel.common.ui.common.SelectableRowList

@Preview
@Composable
private fun ReportIssueSubjectTypePreview() {
    CheckDefaultTheme {
        // The wrapping Column supplies the ColumnScope that the extension function needs to be
        // called at all.
        Column {
            // With an empty list and no selection, no rows are built and Next renders disabled.
            ReportIssueSubjectTypeUi(
                subjects = emptyList(),
                selectedType = null,
                onPrevious = {},
                onNext = {},
                isLoading = false,
                onSubmitValue = {}
            )
        }
    }
}

@Composable
fun ColumnScope.ReportIssueSubjectTypeUi(
    subjects: List<VehicleReportType>,
    selectedType: VehicleReportType?,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    isLoading: Boolean,
    onSubmitValue: (VehicleReportType) -> Unit,
) {
    // weight(1f) makes this block fill whatever height the caller's Column has left, so the
    // content area gives up space while the button bar keeps its full height.
    Column(modifier = Modifier.weight(1f)) {
        ScrollColumn(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
        ) {
            Box(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp)) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The title is uppercased after lookup, so it shows in capitals whatever
                    // casing the translation is stored in.
                    Text(
                        text = localizedStringRes(R.string.report_issue_damage_item_title).uppercase(),
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        style = MaterialTheme.typography.headlineMedium,
                    )

                    // Subjects without a localized title are left out
                    val items = subjects.map { subject ->
                        SelectableRowItem(
                            label = localizedStringKey("report_issue_damage_item_${subject.name}"),
                            selected = subject == selectedType,
                            item = subject,
                        )
                    }.filter { it.label.isNotEmpty() }

                    // Each row carries its subject as item, and the click lambda casts it back to
                    // VehicleReportType for onSubmitValue. Labels come from keys built from the
                    // subject's name, so a subject named X looks up report_issue_damage_item_X.
                    // Rows whose subject equals selectedType are marked selected.
                    SelectableRowList(false, items, { onSubmitValue(it as VehicleReportType) }, null) {}
                }
            }
        }


        // The shadow is applied before the background, so the bar's fill draws over its own shadow
        // and the bar stands apart from the list above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp)
                .background(MaterialTheme.colorScheme.background),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Previous is always enabled and never shows loading, so the user can still go
                // back while a submission is under way.
                Button(
                    onClick = onPrevious,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 24.dp, bottom = 40.dp),
                    enabled = true,
                    loading = false,
                    content = { Text(text = localizedStringRes(R.string.previous)) }
                )

                // Next stays disabled until a subject is selected, and it is the only button that
                // receives isLoading.
                Button(
                    onClick = { onNext() },
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 24.dp, bottom = 40.dp),
                    enabled = selectedType != null,
                    loading = isLoading,
                    content = { Text(text = localizedStringRes(R.string.next)) }
                )
            }
        }
    }
}
