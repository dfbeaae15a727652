package app.cyvovel.android.presentation.common.ext

/**
 * Both patterns take six fractional-second digits. TIMEZONE_AWARE also expects a numeric offset
 * such as +0100.
 */
enum class DateFormat(val format: String) {
    TIMEZONE_AWARE("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"),
    REGULAR("yyyy-MM-dd'T'HH:mm:ss.SSSSSS"),
}
