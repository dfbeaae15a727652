package app.cyvovel.android.presentation.common.ext

/**
 * Both patterns take six fractional-second digits. TIMEZONE_AWARE also expects a numeric offset
 * such as +0100. SimpleDateFormat reads the S digits as a count of milliseconds, so a text is
 * parsed with these patterns only after [toMillisecondFraction].
 */
enum class DateFormat(val format: String) {
    TIMEZONE_AWARE("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"),
    REGULAR("yyyy-MM-dd'T'HH:mm:ss.SSSSSS"),
}

private val microsecondFraction = Regex("(\\.\\d{3})\\d+")

/** Cuts a longer fraction of a second, such as six digits of microseconds, to its milliseconds. */
fun String.toMillisecondFraction(): String = replace(microsecondFraction, "$1")
