/*
 * Shows a bottom-aligned fullscreen dialog that runs a 60-second countdown and pages through
 * safety tips before the unlock action can be taken. UnlockWaitDialogScreen resolves its view
 * model through Koin and keeps it registered as an observer of the given lifecycle while it is in
 * composition. It then passes the `unlockPages` of the collected state into UnlockWaitDialogUi.
 * The countdown text and the unlock button's enabled flag are remembered state inside the dialog
 * content, not view model state. Cancel calls `onDismissed` at any time, while unlock can only
 * call `onUnlock` after the timer's finish callback has run.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.FormattedCountDownTimer
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point: `model` and `owner` default to the Koin view model and the current
 * lifecycle owner, and a caller can pass either one instead.
 */
@Composable
fun UnlockWaitDialogScreen(
    model: UnlockWaitDialogViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    visible: Boolean,
    onDismissed: () -> Unit,
    onUnlock: () -> Unit,
) {
    // collectAsState turns the view model's state into Compose State, so every new emission
    // recomposes this function and re-reads the page list.
    val state = model.state.collectAsState()

    // Keyed on `owner`, so passing a different owner disposes the effect and moves the observer to
    // the new lifecycle. Without `onDispose`, the model would stay attached to the lifecycle after
    // this screen leaves composition.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    UnlockWaitDialogUi(
        visible = visible,
        pages = state.toUiState().unlockPages,
        onDismissed = onDismissed,
        onUnlock = onUnlock,
    )
}

/**
 * Reads `value` during composition, so Compose tracks the read and a new state value triggers
 * recomposition.
 */
private fun State<UnlockWaitDialogUiState>.toUiState() = this.value

@Composable
fun UnlockWaitDialogUi(
    visible: Boolean,
    pages: List<SafetyPage>,
    onDismissed: () -> Unit,
    onUnlock: () -> Unit,
) {
    FullscreenDialog(
        visible = visible,
        alignment = Alignment.BottomCenter,
        onDismiss = onDismissed,
    ) {
        // The background comes before the padding, so its colour also fills the 24/24/32 dp padded
        // margins.
        Column(
            modifier =
                Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                    ).padding(start = 24.dp, end = 24.dp, bottom = 32.dp)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier =
                    Modifier
                        .padding(
                            top = 32.dp,
                        ),
                text = localizedStringRes(R.string.safety_lock_unlock_timer_label).uppercase(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            // Starts at "60", the same as the duration given to the timer, so the first frame
            // shows the full count before any tick arrives.
            var timerState by remember { mutableStateOf("60") }
            // Stays false until the countdown's finish callback sets it, which keeps the unlock
            // button disabled for the whole wait.
            var unlockButtonEnabledState by remember { mutableStateOf(false) }
            // The first lambda enables unlock and pins the display at "0". The second copies each
            // formatted string the timer emits into `timerState`, which causes the Text below to
            // recompose.
            FormattedCountDownTimer(
                60,
                true,
                {
                    unlockButtonEnabledState = true
                    timerState = "0"
                },
                {
                    timerState = it
                },
            )
            Text(
                modifier =
                    Modifier
                        .padding(bottom = 16.dp),
                text = timerState,
                style = MaterialTheme.typography.displayLarge,
            )
            Text(
                modifier = Modifier.padding(bottom = 8.dp),
                text = localizedStringRes(R.string.safety_lock_unlock_timer_title).uppercase(),
                style = MaterialTheme.typography.displayMedium.copy(fontSize = 36.sp),
            )

            // The page count is a lambda over `pages.size`, so the pager follows the list when new
            // state arrives. An empty list gives zero pages and no indicator dots.
            val pagerState = rememberPagerState(pageCount = { pages.size })
            HorizontalPager(
                state = pagerState,
            ) { index ->
                val page = pages[index]
                Row(
                    modifier =
                        Modifier
                            .background(MaterialTheme.colorScheme.surface)
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 150.dp)
                            .padding(16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // region Image
                    page.image?.let {
                        // The image request is only built when the page has an image. When `image`
                        // is null, the text column fills the row on its own.
                        val model =
                            ImageRequest
                                .Builder(LocalContext.current)
                                .data(it)
                                .crossfade(false)
                                .build()
                        // The padding sits inside the 80 dp size, so the picture gets 64 dp of
                        // width, and FillWidth scales it to that width.
                        AsyncImage(
                            modifier = Modifier.size(80.dp).padding(end = 16.dp),
                            model = model,
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                    // endregion
                    // region Text
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Titles are uppercased when displayed, so the casing in the source data
                        // has no effect here.
                        Text(
                            text = page.title.uppercase(),
                            style = MaterialTheme.typography.displayMedium,
                        )
                        Text(
                            text = page.text,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // endregion
                }
            }

            // Page indicator dots
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Draws one dot per page. The dot whose index equals `pagerState.currentPage` uses
                // the primary colour, so the highlight moves as the user swipes.
                repeat(pages.size) { iteration ->
                    val color =
                        if (pagerState.currentPage == iteration) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        }
                    // Each dot is 8 dp with 4 dp of outer padding, so it takes 16 dp in the row.
                    // Three pages give a 48 dp wide indicator.
                    Box(
                        modifier =
                            Modifier
                                .padding(4.dp)
                                .clip(RectangleShape)
                                .background(color)
                                .size(8.dp),
                    )
                }
            }

            // Cancel is always enabled and only forwards to `onDismissed`, so the user can leave
            // during the countdown.
            Button(
                onClick = { onDismissed() },
                modifier = Modifier.fillMaxWidth(),
                content = { Text(text = localizedStringRes(R.string.common_cancel)) },
            )
            // Bound to `unlockButtonEnabledState`, so this button stays disabled until the
            // countdown finishes.
            Button(
                onClick = { onUnlock() },
                modifier = Modifier.fillMaxWidth(),
                content = { Text(text = localizedStringRes(R.string.common_unlock)) },
                enabled = unlockButtonEnabledState,
            )
        }
    }
}

/**
 * Renders three sample pages with ids 0 to 2 and null images, so the preview creates no image
 * requests.
 */
@Composable
@PreviewLightDark
fun UnlockWaitPreview() {
    CheckDefaultTheme {
        val pageCount = 3
        UnlockWaitDialogUi(
            visible = true,
            onDismissed = {},
            pages =
                List(pageCount) {
                    SafetyPage(
                        it,
                        "Title $it",
                        "Text $it",
                        image = null,
                        placeHolder = R.drawable.ic_safety,
                    )
                },
            onUnlock = {},
        )
    }
}
