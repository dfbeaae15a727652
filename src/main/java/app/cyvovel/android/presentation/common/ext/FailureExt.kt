package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import android.view.View
import androidx.compose.material.SnackbarDuration
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import com.google.android.material.snackbar.Snackbar

/**
 * The text shown for a failure. A server error shows the translation of its reason when the
 * caller or the failure asks for it (useReason, forceReason), or its own message with
 * forceMessage; a connection failure gets the connection text; a resolved failure its own text.
 * Anything else gets the general failure text.
 */
fun Failure.errorMessage(useReason: Boolean = false): String = when (this) {
    is Failure.ResolvedFailure ->
        resolvedError ?: errorRes?.let { localizedStringById(it) }
        ?: localizedStringById(R.string.general_error_message_failure)
    is Failure.NetworkConnection -> localizedStringById(R.string.general_error_message_connection)
    is Failure.ServerError -> when {
        (useReason || forceReason) && !reason.isNullOrEmpty() -> localizedStringByKey(reason)
        forceMessage && !serverMessage.isNullOrEmpty() -> serverMessage
        else -> localizedStringById(R.string.general_error_message_failure)
    }
    else -> localizedStringById(R.string.general_error_message_failure)
}

/** A snackbar in [host], or in the activity's content when there is none. */
fun Activity.showSnackbarIn(
    host: View?,
    message: String,
    btn: String? = null,
    onClick: View.OnClickListener? = null,
    length: Int = Snackbar.LENGTH_LONG,
): Snackbar {
    val snackbar = Snackbar.make(host ?: findViewById<View>(android.R.id.content) ?: window.decorView, message, length)
    if (btn != null) snackbar.setAction(btn, onClick)
    snackbar.show()
    return snackbar
}

/** Shows the failure's text; a resolved failure brings its own button and duration. */
fun Activity.showFailureIn(host: View?, failure: Failure, useReason: Boolean = false) {
    val resolved = failure as? Failure.ResolvedFailure
    showSnackbarIn(
        host = host,
        message = failure.errorMessage(useReason),
        btn = resolved?.btn,
        onClick = resolved?.onClick?.let { action -> View.OnClickListener { action() } },
        length = when (resolved?.length) {
            SnackbarDuration.Indefinite -> Snackbar.LENGTH_INDEFINITE
            SnackbarDuration.Short -> Snackbar.LENGTH_SHORT
            else -> Snackbar.LENGTH_LONG
        },
    )
}
