/*
 * Holds one row's label, item, and selected and clickable flags.
 */
package app.cyvovel.common.ui.common

class SelectableRowItem<T>(
    val label: String,
    val selected: Boolean,
    val item: T,
    val clickable: Boolean = false
)
