/*
 * Draws the category step of the report-issue flow: an uppercased title above a scrollable list of
 * selectable category rows, with an optional "other" action. Tapping a row reports the chosen
 * category string and then advances the flow. While the enabled flag is false, the list is shown
 * in its loading state.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.SelectableRowList
import app.cyvovel.common.ui.common.SelectableRowItem

@Composable
fun CategoryPreview(){
    CheckDefaultTheme {

    }
}

/**
 * The ColumnScope receiver is what allows Modifier.weight below, so this step takes up the height
 * its parent column leaves free.
 */
@Composable
fun ColumnScope.ReportIssueCategoryUi(
    categories: List<String>,
    selectedCategory: String?,
    onNext: () -> Unit,
    onOther: (() -> Unit)? = null,
    enabled: Boolean,
    showOther: Boolean,
    title: String,
    categoryPreFix : String,
    onSubmitValue: (String) -> Unit
){
    Column(modifier = Modifier.weight(1f)) {
        ScrollColumn(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp)
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        title.uppercase(),
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        style = MaterialTheme.typography.labelLarge
                    )

                    // Each label key is the prefix plus the lowercased category, e.g. prefix
                    // "cat_" with "Road" gives "cat_road". Selection compares the raw,
                    // un-lowercased string with selectedCategory, and rows whose category is empty
                    // are dropped after mapping. On click, the item is cast back to the String it
                    // was built from. onSubmitValue runs before onNext, so the value is handed
                    // over before the flow moves on. When showOther is false the action text is
                    // null, and a null onOther makes the action click a no-op.
                    SelectableRowList(
                        loading = !enabled,
                        items = categories.map { category ->
                            SelectableRowItem(
                                label = localizedStringKey(categoryPreFix + category.lowercase()),
                                selected = category == selectedCategory,
                                item = category,
                                clickable = true
                            )

                        }.filter { it.item.isNotEmpty() },
                        onItemClick = {
                            onSubmitValue(it as String)
                            onNext()
                        },
                        actionText = if(showOther) localizedStringRes(R.string.report_issue_type_other) else null,
                        onActionClick = {
                            onOther?.invoke()
                        }
                    )
                }
            }
        }
    }
}
