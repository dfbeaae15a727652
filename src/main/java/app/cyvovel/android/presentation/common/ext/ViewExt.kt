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
