/*
 * Jumps the list, without animation, to its current last visible item, shifted back by 32dp.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * last() throws if no item is visible; at density 2 the offset is -64 pixels.
 */
suspend fun scrollToLastVisibleItem(state: LazyListState, density: Density) =
    state.scrollToItem(
        state.layoutInfo.visibleItemsInfo.last().index,
        -with(density) { 32.dp.toPx() }.toInt()
    )
