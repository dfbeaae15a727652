/*
 * Renders a tappable list of text rows, each with an optional trailing icon and a divider below.
 * SelectableRowList wraps the list in Loader with the loading flag. It maps each SelectableRowItem
 * to a row through SelectableRowEndIcon and hands the item's payload back through onItemClick.
 * After the items it can append one extra action row.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R

/**
 * The divider is emitted after the clickable Column, as a sibling in the caller's layout, so it is
 * not part of the tap area.
 */
@Composable
fun SelectableRowEndIcon(onClick: () -> Unit, text: String, icon: Int? = null) {
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            // With no icon the row holds only the text, still spread by SpaceBetween.
            if (icon != null) {
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(size = 16.dp)
                )
            }
        }
    }
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth(),
        thickness = 2.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}

/**
 * Items use a star projection, so payloads reach onItemClick as Any? and the caller must cast
 * them.
 */
@Composable
fun SelectableRowList(loading: Boolean, items: List<SelectableRowItem<*>>, onItemClick: (Any?) -> Unit, actionText: String?, onActionClick: (() -> Unit)?) {
    Loader(
        loading = loading,
        color = MaterialTheme.colorScheme.primary,
        content = {
            Column(
                modifier = Modifier.padding(top = 16.dp)
            ) {
                items.forEach { item ->
                    // Checkmark for selected plain items, arrow for navigable ones.
                    SelectableRowEndIcon(
                        onClick = { onItemClick(item.item) },
                        text = item.label,
                        icon = if (item.selected && !item.clickable) {
                            // The branch order matters. A row that is both selected and clickable
                            // fails this test and falls through to the arrow. A row that is
                            // neither selected nor clickable gets no icon.
                            R.drawable.ic_checkmark_new
                        } else if (item.clickable) {
                            R.drawable.ic_navigate_right
                        } else null
                    )
                }
                // The action row appears only when actionText is set. If onActionClick is null,
                // tapping that row does nothing.
                if (actionText != null) {
                    SelectableRowEndIcon(
                        onClick = { onActionClick?.invoke() },
                        text = actionText,
                        icon = R.drawable.ic_navigate_right
                    )
                }
            }
        }
    )
}
