/*
 * Keeps the text in groups of four non-whitespace characters split by a space, with at most 16
 * such characters (19 symbols with dividers). On each edit afterTextChanged checks the text
 * against that layout. Only when the check fails does it rebuild the text from the first 16
 * non-whitespace characters and replace all of it. The replace runs the watcher again, and the
 * rebuilt text then passes the check, so the cycle stops.
 */
package app.cyvovel.android.presentation.common.ext

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] that groups the non-whitespace characters of the text and adds dividers
 * between the groups.
 */
class FourCharacterSpacingWatcher : TextWatcher {
    private var divider = ' '
    private var dividerPosition = 4
    /**
     * The check counts in steps of five, one group plus its divider, so dividers must sit at
     * indexes 4, 9 and 14, while the build inserts one after every fourth character.
     */
    private var dividerModulo = 5
    private var digitLimit = 16
    private var totalSymbols = 19

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (!isFormattedWith(s, totalSymbols, dividerModulo, divider)) {
            s.replace(0, s.length, buildCorrectString(getDigitArrayFromString(s, digitLimit), dividerPosition, divider))
        }
    }

    // Builds the correct string
    private fun buildCorrectString(digits: CharArray, dividerPosition: Int, divider: Char): String {
        val formatted = StringBuilder()

        for (i in digits.indices) {
            // Unfilled array slots hold char code 0 and are skipped; for example "12345" becomes
            // "1234 5".
            if (digits[i].code != 0) {
                formatted.append(digits[i])
                if (i > 0 && i < digits.size - 1 && (i + 1) % dividerPosition == 0) {
                    formatted.append(divider)
                }
            }
        }
        return formatted.toString()
    }

    private fun getDigitArrayFromString(s: Editable, digitLimit: Int): CharArray {
        val digivitArray = CharArray(digitLimit)
        var index = 0
        var i = 0
        // Whitespace is dropped, and anything past the 16th kept character is cut off.
        while (i < s.length && index < digitLimit) {
            val current = s[i]
            if (!current.isWhitespace()) {
                digivitArray[index] = current
                index++
            }
            i++
        }
        return digivitArray
    }

    // Validates whether the text is already formatted
    private fun isFormattedWith(text: Editable,
                                totalSymbols: Int,
                                dividerPosition: Int,
                                divider: Char): Boolean {
        var isFormatted = true
        isFormatted = isFormatted and (text.length <= totalSymbols)
        var i = 0
        while (i < text.length) {
            isFormatted = if (i > 0 && (i + 1) % dividerPosition == 0) {
                isFormatted and (divider == text[i])
            } else {
                isFormatted and !text[i].isWhitespace()
            }
            i++
        }
        return isFormatted
    }
}
