/*
 * Shows a horizontally scrolling list with left and right arrow icons laid over its edges, each of
 * which fades in only while the list can scroll further in that direction. The caller's items go
 * straight into a LazyRow, and the same LazyListState drives both the scrolling and the visibility
 * of the arrows. The caller can pass in a state to read or control the scroll position elsewhere.
 */
package app.cyvovel.common.ui.scrollable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R

@Composable
fun LazyIndicatorRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit
) {
    // The 24dp side padding applies to both the list and the overlay, so the arrows sit inside the
    // padded area over the outermost items.
    Box(
        modifier = modifier.padding(start = 24.dp, end = 24.dp)
    ) {
        LazyRow(
            state = state,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = content
        )

        // Drawn after the LazyRow, so it sits on top of it. matchParentSize sizes it to the Box
        // that the list has already measured, so the overlay never widens or heightens the
        // component.
        Row(
            modifier = Modifier.matchParentSize(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Box {
                // The full name picks the plain AnimatedVisibility rather than the RowScope
                // extension that would otherwise be chosen inside this Row. That extension uses
                // different default enter and exit animations. canScrollBackward is read from the
                // state, so the arrow updates as the list scrolls.
                androidx.compose.animation.AnimatedVisibility(
                    visible = state.canScrollBackward,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_left),
                        contentDescription = null
                    )
                }
            }

            Box {
                androidx.compose.animation.AnimatedVisibility(
                    visible = state.canScrollForward,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
