package app.cyvovel.android.presentation.common.ext

import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout

/** Background from a theme attribute, e.g. ?attr/selectableItemBackground. */
fun View.setBackgroundFromAttr(attr: Int) {
    val value = TypedValue()
    if (context.theme.resolveAttribute(attr, value, true)) {
        if (value.resourceId != 0) {
            background = ContextCompat.getDrawable(context, value.resourceId)
        } else {
            setBackgroundColor(value.data)
        }
    }
}

/** Shown when it holds text, gone otherwise. */
fun TextView.updateVisibility() {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Gone when it holds no text; a view with text keeps its visibility. */
fun TextView.hideIfEmpty() {
    if (text.isNullOrEmpty()) visibility = View.GONE
}

/** Lays the view out and draws it again after its content changed. */
fun View.refresh() {
    requestLayout()
    invalidate()
}

/** One line of input that closes the keyboard with Done. */
fun EditText.applyDefaults() {
    isSingleLine = true
    imeOptions = EditorInfo.IME_ACTION_DONE
}

/** Shows the message under the field; null clears it. */
fun TextInputLayout.setErrorMessage(message: String?) {
    error = message
    isErrorEnabled = message != null
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Fades the view out, makes it gone and then calls [onHidden]. */
fun View.hide(onHidden: () -> Unit = {}) {
    animate().alpha(0f).withEndAction {
        visibility = View.GONE
        onHidden()
    }.start()
}

private const val FADE_DURATION_MS = 300L

/** Makes the view visible and fades it in from transparent. */
fun View.fadeIn() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
}

/** Fades the view out and makes it gone. */
fun View.fadeOut() {
    animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction { visibility = View.GONE }.start()
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
        as android.view.inputmethod.InputMethodManager
    inputMethodManager.showSoftInput(this, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}
