package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.StringRes
import app.cyvovel.android.presentation.common.analytics.Tracking
import org.json.JSONObject

fun localizedString(@StringRes id: Int, arguments: Map<String, String>? = null): String =
    localizedStringById(id, arguments)

fun localizedString(key: String?, arguments: Map<String, String>? = null): String =
    localizedStringByKey(key, arguments)

/** Horizontal position of the view on the screen. */
fun View.getViewX(): Int = IntArray(2).also { getLocationOnScreen(it) }[0]

/** Vertical position of the view on the screen. */
fun View.getViewY(): Int = IntArray(2).also { getLocationOnScreen(it) }[1]

/** One line of input that moves on to the next field. */
fun EditText.setupEdittext() {
    isSingleLine = true
    imeOptions = EditorInfo.IME_ACTION_NEXT
}

/** Runs the action once, on the user's first edit of the field. */
fun EditText.onUserInput(action: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Removed once the field has gone through its watchers: it walks them by index.
            post { removeTextChangedListener(this) }
            action()
        }
    })
}

/** Runs the action each time the field gains focus. */
fun EditText.setOnFocusAction(action: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> if (hasFocus) action() }
}

fun JSONObject.getStringOrNull(key: String): String? = if (has(key) && !isNull(key)) optString(key) else null

fun JSONObject.getIntOrNull(key: String): Int? = if (has(key) && !isNull(key)) optInt(key) else null

/** Opens a link of the app itself with this app. */
fun Activity.openDeeplink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName))
}

/** The support request list with no customer or trip filled in. */
fun Activity.showFilteredRequestListWithDefaults(tracking: Tracking, title: String) =
    showFilteredRequestList(tracking, subject = title, customerId = null)
