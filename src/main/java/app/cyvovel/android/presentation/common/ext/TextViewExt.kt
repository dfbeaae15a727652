package app.cyvovel.android.presentation.common.ext

import android.widget.TextView
import app.cyvovel.android.presentation.common.analytics.Tracking

/**
 * Finds the first line whose start and end both contain the range; null for empty text or no
 * match.
 */
fun TextView.findLineForText(textRange: IntRange): LineForText? {
    val text = text.toString()
    if (text.isEmpty()) return null
    try {
        var lineIndex = 0
        // A null layout (not yet measured) ends the search with null.
        while (lineIndex >= 0 && lineIndex < lineCount && layout != null) {
            val start = layout.getLineStart(lineIndex)
            val end = layout.getLineEnd(lineIndex)
            val lineTextRange = IntRange(start, end)
            if (lineTextRange.contains(textRange.first) &&
                lineTextRange.contains(textRange.last)
            ) {
                return LineForText(
                    textOnLine = lineIndex,
                    lineStartAt = start
                )
            } else if (lineIndex == lineCount) {
                return null
            }
            lineIndex++
        }
    } catch (aio: ArrayIndexOutOfBoundsException) {
        // An out-of-range line index is recorded and the result is null.
        Tracking.recordException(aio)
    }
    return null
}

// Use this function if a range of the text is surrounded by a specific qualifier
fun TextView.extractQualifiedRange(qualifier: String): IntRange? {
    // Grab the text of the TextView
    val text = text?.toString()

    // Split the text at the qualifier
    val comp = text?.splitAtQualifier(qualifier)

    // Set the string without the qualifiers
    this.text = comp?.first

    // Return the range between the qualifiers
    return comp?.second
}
