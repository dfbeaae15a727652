/*
 * Renders a bottom sheet whose visibility follows a shared nullable flag: only true shows it,
 * while both null and false hide it. The outer constraints scope supplies the bottom alignment and
 * the parent height. The caller's content is drawn inside vertical padding.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Slides the sheet in from the bottom edge, capped at a third of the available height.
@Composable
fun BoxWithConstraintsScope.BottomSheetContent(
    sheetState: MutableState<Boolean?>,
    content: @Composable () -> Unit
) = AnimatedVisibility(
    visible = sheetState.value == true,
    modifier = Modifier
        .align(Alignment.BottomCenter),
    enter = slideInVertically(initialOffsetY = { it }),
    exit = slideOutVertically(targetOffsetY = { it })
) {
    // The outer scope is made the receiver so that maxHeight and align refer to the parent box.
    // For example, a 900dp parent gives a sheet at most 300dp tall.
    with(this@BottomSheetContent) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight / 3)
                .background(MaterialTheme.colorScheme.surface)
                .align(Alignment.BottomCenter)
        ) contentMax@ {
            // The sheet's own constraints are the receiver here. The 32dp top and bottom padding
            // leaves the content a third of the parent height minus 64dp.
            with(this@contentMax) {
                Box(
                    modifier = Modifier
                        .padding(
                            top = 32.dp,
                            bottom = 32.dp
                        ),
                    content = { content() }
                )
            }
        }
    }
}
