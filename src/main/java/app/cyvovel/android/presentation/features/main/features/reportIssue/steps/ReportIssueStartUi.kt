/*
 * Compose start step for reporting an issue, showing a "general" row and an "FAQ" row inside a
 * scrolling column that fills the height left in its parent. Each row's item is its own string
 * resource id, and the click handler matches that id to call onStart or onFaq. While enabled is
 * false, the list is drawn in its loading state.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringById
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.common.SelectableRowList
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.SelectableRowItem

@Preview(showSystemUi = false, showBackground = true)
@Composable
fun DamageLocationPreview() {
    // The preview wraps empty content in the theme, so it renders only the theme's backdrop.
    CheckDefaultTheme {
    }
}

/**
 * The ColumnScope receiver is what makes Modifier.weight available, so this can only be called
 * from inside a Column.
 */
@Composable
fun ColumnScope.ReportIssueStartUi(
    enabled: Boolean,
    onStart: () -> Unit,
    onFaq: () -> Unit
) {
    // weight(1f) gives this column whatever height the parent Column's other children leave
    // unused.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScrollColumn(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Content is inset 24dp on both horizontal sides.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        end = 24.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Both rows are clickable and never selected. The click lambda is remembered
                    // with onStart and onFaq as keys, so it is rebuilt only when one of those
                    // callbacks changes.
                    SelectableRowList(
                        loading = !enabled,
                        items = listOf(
                            SelectableRowItem(
                                label = localizedStringById(R.string.report_issue_general),
                                selected = false,
                                item = R.string.report_issue_general,
                                clickable = true
                            ),
                            SelectableRowItem(
                                label = localizedStringById(R.string.report_issue_faq),
                                selected = false,
                                item = R.string.report_issue_faq,
                                clickable = true
                            )
                        ),
                        onItemClick = remember(onStart, onFaq) {
                            { selectedId: Any? ->
                                when (selectedId) {
                                    // Tapping the FAQ row passes R.string.report_issue_faq and
                                    // calls onFaq. Any id other than the two listed does nothing.
                                    R.string.report_issue_faq -> onFaq()
                                    R.string.report_issue_general -> onStart()
                                    else -> {}
                                }
                            }
                        },
                        null
                    ) {}
                }
            }
        }
    }
}
