/*
 * Enum with two format choices, SHORT and LONG.
 */
package app.cyvovel.android.presentation.common.ext

enum class ParseFormat {
    SHORT,
    LONG,
}
