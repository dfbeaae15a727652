// Stand-in for compose-html (com.ireward.htmlcompose): HTML text shown through HtmlCompat as an annotated string.
package com.ireward.htmlcompose

import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.graphics.Typeface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    flags: Int = HtmlCompat.FROM_HTML_MODE_COMPACT,
) {
    val annotated = remember(text, flags) { HtmlCompat.fromHtml(text, flags).toAnnotatedString() }
    // Links are underlined and tagged "url" but cannot be tapped, because plain Text has no click
    // handling, while the library's HtmlText lets a tapped link be opened or reported.
    Text(text = annotated, modifier = modifier, style = style)
}

private fun Spanned.toAnnotatedString(): AnnotatedString = AnnotatedString.Builder(toString()).apply {
    getSpans(0, length, Any::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is URLSpan -> {
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                addStringAnnotation("url", span.url, start, end)
            }
        }
    }
}.toAnnotatedString()
