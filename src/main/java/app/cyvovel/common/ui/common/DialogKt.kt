/*
 * Provides Compose dialog wrappers that show caller content over the screen, plus a ready-made
 * titled message layout with optional buttons. DialogBase keeps two delayed copies of the caller's
 * `visible` flag: `dialogShown` is reported back through `onResult`, and `visibleNow` drives the
 * fade. AlwaysOnTopDialog and FullscreenDialog use that reported value to decide when their Popup
 * or Dialog actually composes content. DialogScreen puts DialogUi in a plain platform Dialog with
 * no visibility flag or fade.
 */
package app.cyvovel.common.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.localFixedInsets
import kotlinx.coroutines.delay

/**
 * Splits one `visible` input into two states that change at different moments. On show,
 * `visibleNow` turns true at once and the fade-in starts, while `dialogShown` follows about 20 ms
 * later. On hide, `dialogShown` drops at once and `visibleNow` follows after the delay. The
 * caller's content therefore appears after the fade has begun and is removed before the fade-out
 * starts.
 */
@Composable
private fun DialogBase(
    visible: Boolean,
    onResult: ((dialogShown: Boolean) -> Unit)?,
    content: @Composable () -> Unit,
) {
    // Both states start equal to `visible`, so a dialog first composed as visible gets no delay on
    // its first frame.
    var dialogShown by remember { mutableStateOf(visible) }
    var visibleNow by remember { mutableStateOf(visible) }

    // Keyed on `dialogShown`, so it also runs on first composition and reports the initial value.
    // The wrappers rely on this to seed their `tempState`.
    LaunchedEffect(dialogShown) {
        onResult?.invoke(dialogShown)
    }

    // Showing is reported with a short delay
    LaunchedEffect(visible) {
        // If `visible` flips back within the 20 ms, this effect is cancelled and restarted with
        // the new key. The delayed assignment then never lands and the state only takes the latest
        // value.
        if (visible) {
            delay(20)
        }
        dialogShown = visible
    }

    // Hiding takes effect with a short delay
    LaunchedEffect(visible) {
        if (!visible) {
            delay(20)
        }
        visibleNow = visible
    }

    // Enters and leaves with default-duration tweens. While shown, the animated layer fills the
    // available size with a light gray background behind the content.
    AnimatedVisibility(
        visible = visibleNow,
        modifier = Modifier.fillMaxSize().background(Color.LightGray),
        enter = fadeIn(tween()),
        exit = fadeOut(tween()),
    ) {
        content()
    }
}

/**
 * Dialog shown in a popup on top of the other content.
 */
@Suppress("MagicNumber", "LongMethod")
@Composable
fun AlwaysOnTopDialog(
    visible: Boolean,
    scrimColor: Color = MaterialTheme.colorScheme.scrim,
    alignment: Alignment = Alignment.Center,
    onDismiss: (() -> Unit)? = null,
    indication: Indication = LocalIndication.current,
    containerColor: Color? = MaterialTheme.colorScheme.surface,
    showScrim: Boolean = false,
    wrapContent: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Mirrors DialogBase's reported `dialogShown` through the `onResult` callback. The popup body
    // is only built while this is true.
    var tempState by remember { mutableStateOf(visible) }

    DialogBase(visible, { dialogShown -> tempState = dialogShown }) {
        // The popup itself is anchored bottom-center, but its full-size Box places the card using
        // `alignment`. With clipping off and the platform width disabled, the popup may extend
        // past the window bounds. Outside-click dismissal is on only when `onDismiss` is supplied.
        Popup(
            alignment = Alignment.BottomCenter,
            onDismissRequest = { onDismiss?.invoke() },
            properties = PopupProperties(
                dismissOnClickOutside = onDismiss != null,
                clippingEnabled = false,
                usePlatformDefaultWidth = false,
            ),
        ) {
            if (tempState) {
                // The full-size Box catches taps around the card. Its click handler is enabled
                // only when `onDismiss` is non-null, which is why the `!!` call below can only run
                // with a callback present.
                Box(
                    Modifier
                        .fillMaxSize()
                        .then(
                            if (showScrim) {
                                Modifier.background(scrimColor)
                            } else {
                                Modifier
                            }
                        )
                        .clickableNoRipple(
                            enabled = onDismiss != null,
                        ) {
                            onDismiss!!.invoke()
                        },
                    contentAlignment = alignment,
                ) {
                    // The empty click handler on the Surface consumes taps on the card, so they
                    // never reach the outer Box's dismiss handler. The `indication` parameter is
                    // passed to it for feedback.
                    Surface(
                        modifier = Modifier.padding(24.dp)
                            .then(if (wrapContent) Modifier.wrapContentSize() else Modifier.fillMaxSize())
                            .clickableNoRipple(indication = indication) { },
                        shape = MaterialTheme.shapes.medium,
                        color = containerColor ?: Color.Transparent,
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = content,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Works like AlwaysOnTopDialog, but hosts the content in a platform Dialog, always draws the
 * scrim, and shows the content as a full-width surface column of fixed height.
 */
@Suppress("MagicNumber", "LongMethod")
@Composable
fun FullscreenDialog(
    visible: Boolean,
    scrimColor: Color = MaterialTheme.colorScheme.scrim,
    alignment: Alignment = Alignment.Center,
    onDismiss: (() -> Unit)? = null,
    indication: Indication = LocalIndication.current,
    content: @Composable ColumnScope.() -> Unit,
) {
    val configuration = LocalConfiguration.current
    val systemBarsHeight = localFixedInsets.current.statusBarHeight
    // Adds the status bar height to the configured screen height. For example, an 800 dp screen
    // with a 24 dp status bar gives a column 824 dp tall.
    val layoutHeight = configuration.screenHeightDp.dp + systemBarsHeight
    var tempState by remember { mutableStateOf(visible) }

    DialogBase(visible, { dialogShown -> tempState = dialogShown }) {
        Dialog(
            onDismissRequest = { onDismiss?.invoke() },
            properties = DialogProperties(
                dismissOnClickOutside = onDismiss != null,
                usePlatformDefaultWidth = false,
            ),
        ) {
            // Content is composed only while the reported state is true, as in AlwaysOnTopDialog.
            if (tempState) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .then(Modifier.background(scrimColor))
                        .clickableNoRipple(
                            enabled = onDismiss != null,
                        ) {
                            // Reached only when `onDismiss` is non-null, because the click handler
                            // is disabled otherwise.
                            onDismiss!!.invoke()
                        },
                    contentAlignment = alignment,
                ) {
                    // The column's empty click handler consumes taps inside the sheet so they do
                    // not trigger the scrim's dismiss.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .height(layoutHeight)
                            .then(Modifier.background(color = MaterialTheme.colorScheme.surface))
                            .clickableNoRipple(indication = indication) { },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        content = content,
                    )
                }
            }
        }
    }
}

/**
 * Shows DialogUi immediately in a platform Dialog with default properties. Back presses and
 * outside taps are forwarded to `onDismiss`, and the caller removes the composable to hide it.
 */
@Composable
fun DialogScreen(
    onDismiss: () -> Unit,
    title: String? = null,
    message: String? = null,
    positiveButton: String? = null,
    onClickPositive: (() -> Unit)? = null,
    negativeButton: String? = null,
    onClickNegative: (() -> Unit)? = null,
) {
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        DialogUi(
            title,
            message,
            positiveButton,
            onClickPositive,
            negativeButton,
            onClickNegative,
        )
    }
}

/**
 * Builds each part only when its text is non-null, so any mix of title, message and buttons can be
 * shown. The title and button labels are uppercased. Tapping a button whose callback is null does
 * nothing.
 */
@Composable
fun DialogUi(
    title: String? = null,
    message: String? = null,
    positiveButton: String? = null,
    onClickPositive: (() -> Unit)? = null,
    negativeButton: String? = null,
    onClickNegative: (() -> Unit)? = null,
    positiveButtonEnabled: Boolean? = null,
) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(24.dp)
    ) {
        Column {
            if (title != null) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = title.uppercase(),
                    style = MaterialTheme.typography.displayMedium,
                    textAlign = TextAlign.Center,
                )
            }
            if (message != null) {
                Text(
                    modifier = Modifier.padding(top = 8.dp)
                        .fillMaxWidth(),
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
            // A null `positiveButtonEnabled` is treated as enabled. Only the positive button can
            // be disabled; the negative one is always clickable.
            if (positiveButton != null) {
                Button(
                    modifier = Modifier.padding(top = 16.dp)
                        .fillMaxWidth(),
                    onClick = { onClickPositive?.invoke() },
                    enabled = positiveButtonEnabled ?: true,
                ) {
                    Text(
                        text = positiveButton.uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            if (negativeButton != null) {
                GhostButton(
                    modifier = Modifier.padding(top = 16.dp)
                        .fillMaxWidth(),
                    onClick = { onClickNegative?.invoke() },
                ) {
                    Text(
                        text = negativeButton.uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * Preview of DialogUi alone with all four texts filled in.
 */
@Preview
@Composable
fun DialogPreview() {
    CheckDefaultTheme {
        DialogUi(
            title = "Title",
            message = "MessageMessageMessageMessageMessageMessageM",
            positiveButton = "Positive Button",
            onClickPositive = {},
            negativeButton = "Negative Button",
            onClickNegative = {},
        )
    }
}

/**
 * Preview of DialogUi hosted in FullscreenDialog, starting visible so the content shows without
 * the delay.
 */
@Preview
@Composable
fun BottomDialogPreview() {
    CheckDefaultTheme {
        FullscreenDialog(
            visible = true,
        ) {
            DialogUi(
                title = "Title",
                message = "MessageMessageMessageMessageMessageMessageM",
                positiveButton = "Positive Button",
                onClickPositive = {},
                negativeButton = "Negative Button",
                onClickNegative = {},
            )
        }
    }
}

/**
 * Preview of AlwaysOnTopDialog starting visible, with a hand-built left-aligned layout of text and
 * two buttons instead of DialogUi.
 */
@Preview
@Composable
fun DialogPartialPreview() {
    CheckDefaultTheme {
        AlwaysOnTopDialog(
            visible = true,
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .padding(horizontal = 24.dp),
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Title".uppercase(),
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Start,
                )
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 8.dp),
                    text = "MessageMessageMessageMessageMessageM",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Button(
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 24.dp),
                    onClick = { },
                ) {
                    Text(
                        text = "Positive button".uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                GhostButton(
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 16.dp),
                    onClick = { },
                ) {
                    Text(
                        text = "Negative button".uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
