package app.cyvovel.common.ui.common

import androidx.compose.runtime.Composable

/**
 * Information dialog with a positive action. The negative action is offered only while the dialog
 * is dismissable.
 */
@Composable
fun InfoDialog(
    title: String?,
    message: String?,
    buttonTextPositive: String?,
    onClickPositive: () -> Unit,
    buttonTextNegative: String? = null,
    onClickNegative: (() -> Unit)? = null,
    dismissable: Boolean = true,
) {
    DialogUi(
        title = title,
        message = message,
        positiveButton = buttonTextPositive,
        onClickPositive = onClickPositive,
        negativeButton = buttonTextNegative.takeIf { dismissable },
        onClickNegative = onClickNegative.takeIf { dismissable },
    )
}
