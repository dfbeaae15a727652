package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.common.Button

/**
 * A column whose content scrolls above a button area that stays at the bottom; fade strips show
 * at an edge while there is more to scroll there.
 */
@Composable
fun ColumnScope.ScrollColumn(
    modifier: Modifier = Modifier,
    stickyButtonBottom: @Composable () -> Unit = {},
    onScrolledBottom: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val scrollState = rememberScrollState()
    // Called each time the content is scrolled to its end.
    LaunchedEffect(scrollState.canScrollForward) {
        if (scrollState.maxValue > 0 && !scrollState.canScrollForward) onScrolledBottom()
    }
    Column(modifier.weight(1f).fillMaxWidth()) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Column(Modifier.fillMaxSize().verticalScroll(scrollState), content = content)
            this@ScrollColumn.AnimatedVisibility(scrollState.canScrollBackward, Modifier.align(Alignment.TopCenter), content = ScrollColumnComposableSingletons.`lambda-1`)
            this@ScrollColumn.AnimatedVisibility(scrollState.canScrollForward, Modifier.align(Alignment.BottomCenter), content = ScrollColumnComposableSingletons.`lambda-2`)
        }
        // Measured at its content's own height, so a caller's fillMaxSize button box (as
        // SignupTitleNext's) leaves the room above it to the content.
        Box(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) { stickyButtonBottom() }
    }
}

/** The signup step frame: a title over the content, and below it either a next button or the caller's own buttons. */
@Composable
fun ColumnScope.SignupComponents(
    title: String,
    content: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
    isLoading: Boolean = false,
    onSubmit: (() -> Unit)? = null,
    body: (@Composable () -> Unit)? = null,
    buttonLayout: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
) {
    SignupTitleButton(
        title = title,
        content = {
            (body ?: content)()
            actions?.invoke()
        },
        stickyButtonBottom = {
            when {
                buttonLayout != null -> buttonLayout()
                onSubmit != null -> Box(Modifier.fillMaxWidth()) {
                    DefaultNextButton(loading = isLoading, onNext = onSubmit)
                }
                else -> footer()
            }
        },
    )
}

@Composable
fun ColumnScope.SignupScaffold(
    screenTitle: String,
    isLoadingSubmit: Boolean,
    onSubmitData: () -> Unit,
    content: @Composable () -> Unit,
) = SignupTitleNext(title = screenTitle, loading = isLoadingSubmit, onNext = onSubmitData, content = content)

@Composable
fun ColumnScope.signupScaffold(
    title: String,
    content: @Composable () -> Unit,
    actionSet: @Composable () -> Unit,
) = SignupTitleButton(title = title, content = content, stickyButtonBottom = actionSet)

@Composable
fun ColumnScope.SignupLayout(
    title: String,
    content: @Composable () -> Unit,
    bottom: @Composable () -> Unit,
) = SignupTitleButton(title = title, content = content, stickyButtonBottom = bottom)

@Composable
fun ColumnScope.SignupContent(
    title: String,
    body: @Composable () -> Unit,
) = SignupTitleButton(title = title, content = body, stickyButtonBottom = {})

@Composable
fun ColumnScope.SignupStepLayout(
    heading: String,
    content: @Composable () -> Unit,
    actions: @Composable () -> Unit,
) = SignupTitleButton(title = heading, content = content, stickyButtonBottom = actions)

@Composable
fun ColumnScope.SignupDialogLayout(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
    button: @Composable () -> Unit,
) = SignupTitleButtonDark(title = title, content = { Column(Modifier.fillMaxSize(), content = content) }, stickyButtonBottom = button)

@Composable
fun ColumnScope.ConfiguredNextScreenContent(
    headline: String,
    showBackButton: Boolean,
    onNext: () -> Unit,
    content: @Composable () -> Unit,
) = SignupTitleNext(title = headline, onNext = onNext, content = content)

/** The wide continue button at the bottom of a signup step. */
@Composable
fun SignupPrimaryButton(
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit,
    isPrimaryButtonEnabled: Boolean = enabled,
    isLoading: Boolean = loading,
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 40.dp),
        enabled = isPrimaryButtonEnabled,
        loading = isLoading,
    ) {
        Text(text = app.cyvovel.android.presentation.common.ext.localizedStringKey("general_continue"))
    }
}

/** The step's next button, at the bottom end of the box it is given. */
@Composable
fun BoxScope.signupProceedButton(loading: Boolean, onClick: () -> Unit) =
    DefaultNextButton(loading = loading, onNext = onClick)
