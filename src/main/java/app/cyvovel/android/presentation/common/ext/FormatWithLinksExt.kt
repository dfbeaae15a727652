package app.cyvovel.android.presentation.common.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.StringRes

/**
 * The app's text for [id] with each "%{key}" of [decorations] replaced by its link text; the
 * action of the same key in [clicks] runs when that text is tapped.
 */
fun formatWithLinks(
    context: Context,
    @StringRes id: Int,
    decorations: Map<String, String>,
    clicks: Map<String, () -> Unit>
): SpannableString {
    val text = localizedStringWithContext(context, id, decorations)
    val spannable = SpannableString(text)
    decorations.forEach { (key, linkText) ->
        val start = text.indexOf(linkText)
        val click = clicks[key]
        if (start >= 0 && linkText.isNotEmpty() && click != null) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = click()
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}
