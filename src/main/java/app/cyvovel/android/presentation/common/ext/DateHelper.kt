package app.cyvovel.android.presentation.common.ext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.DayOfWeek

/**
 * Maps a [DayOfWeek] to its number, starting with 1 for Monday up to 7 for Sunday.
 */
fun DayOfWeek.intValue(): Int = when (this) {
    // Same numbering as ISO-8601 and DayOfWeek.getValue(), so Monday is 1 and Sunday is 7.
    DayOfWeek.MONDAY -> 1
    DayOfWeek.TUESDAY -> 2
    DayOfWeek.WEDNESDAY -> 3
    DayOfWeek.THURSDAY -> 4
    DayOfWeek.FRIDAY -> 5
    DayOfWeek.SATURDAY -> 6
    DayOfWeek.SUNDAY -> 7
}

/**
 * Parses this string with the [DateFormat.REGULAR] pattern in the UTC time zone.
 *
 * @throws ParseException if the string can not be parsed
 */
fun String.toDate(): Date {
    // A new formatter is built on every call because SimpleDateFormat instances keep mutable state
    // and are not safe to share across threads.
    val utcDateFormat =
        SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.REGULAR.format, Locale.getDefault())
    // Without UTC the device time zone would be applied, and the parsed instant would move by the
    // device offset.
    utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    // parse reads from the start of the string and ignores trailing text; it throws ParseException
    // only when no leading part matches.
    return utcDateFormat.parse(toMillisecondFraction())
}

/**
 * Parse date string with format yyyy-MM-dd'T'HH:mm:ss to dd MMM
 *
 * This function takes a String like "2022-07-12T15:30:25" and returns a String like "12 Jul"
 * @return String, null if the input is null, or the input itself if it is not a valid date string
 */
fun String?.toDayMonthString(): String? {
    // Starts as the input, so a null input returns null and an unparsable one is returned
    // unchanged.
    var result: String? = this
    // Date format
    val format = "yyyy-MM-dd'T'HH:mm:ss"
    val inputFormat = SimpleDateFormat(format, Locale.getDefault())
    // Input is read as UTC but the output uses the device zone, so in UTC+2 "2022-07-12T23:30:00"
    // shows as "13 Jul".
    inputFormat.timeZone = TimeZone.getTimeZone("UTC")

    val outputFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
    try {
        result = this?.let { inputFormat.parse(it) }?.let { outputFormat.format(it) }
    } catch (ignored: ParseException) {
    }

    return result
}

/**
 * Formats full date to string date string DAY MONTH YEAR
 *
 * e.g. from January 1, 2023 to 01 January 2023
 */
fun Any?.formatFullDate(): String? {
    // DateFormat.format accepts a Date or a Number taken as epoch millis; any other type throws
    // IllegalArgumentException.
    return if (this == null) {
        null
    } else {
        val dateFormatter = SimpleDateFormat(
                "dd MMMM yyyy",
                Locale.getDefault())

        // Formatted in the device default time zone, not UTC.
        dateFormatter.format(this)
    }
}

/**
 * Parse date string with the [DateFormat.TIMEZONE_AWARE] pattern to String with the format DAY MONTH YEAR
 *
 * In case parsing fails it tries again with the [DateFormat.REGULAR] pattern.
 *
 * @return the formatted String, or the input itself if formatting fails unexpectedly
 */
fun String?.formatDateWithFallback(): String? {
    // Stays null when parse returns null.
    var result: String? = null
    try {
        val utcDateFormat =
            SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.TIMEZONE_AWARE.format, Locale.getDefault())

        utcDateFormat.apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        utcDateFormat.parse(this?.toMillisecondFraction())?.let {
            result = it.formatFullDate()
        }
    } catch (e: ParseException) {
        // Runs only when the TIMEZONE_AWARE pattern fails to parse.
        val utcDateFormat =
            SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.REGULAR.format, Locale.getDefault())

        utcDateFormat.apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // A text that neither pattern reads is shown as is.
        result = runCatching { utcDateFormat.parse(this?.toMillisecondFraction())?.formatFullDate() }.getOrDefault(this)
    } catch (e: Exception) {
        // If we can not format it show the text as is
        result = this
    }
    return result
}

/**
 * Parse date string to String with the format DAY MONTH YEAR
 *
 * @return the formatted String, null if the input is null, or the input itself if it can not be parsed
 */
fun String?.formatDateByFormat(format: ParseFormat): String? {
    return if (this == null) {
        null
    } else {
        // SHORT inputs carry only a date; on a parse failure the input is returned without trying
        // the other patterns.
        if (format == ParseFormat.SHORT) {
            try {
                val utcDateFormat =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                utcDateFormat.apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                return utcDateFormat.parse(this)?.formatFullDate()
            } catch (e: ParseException) {
                return this
            }
        }
        // Any failure with TIMEZONE_AWARE falls through to REGULAR; if that also fails to parse,
        // the input is returned.
        try {
            val utcDateFormat =
                SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.TIMEZONE_AWARE.format, Locale.getDefault())
            utcDateFormat.apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            utcDateFormat.parse(toMillisecondFraction())?.formatFullDate()
        } catch (e: Exception) {
            try {
                val utcDateFormat =
                    SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.REGULAR.format, Locale.getDefault())
                utcDateFormat.apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                utcDateFormat.parse(toMillisecondFraction())?.formatFullDate()
            } catch (e: ParseException) {
                this
            }
        }
    }
}

/**
 * Parse date string with format TIMEZONE_AWARE to dd MMM yyyy 'at' HH:mm → 25 Mar 2022 -> it takes
 * a at label
 *
 * @param atLabel: the string value of the at label
 * @return String, or null if the input is null or empty
 */
fun String?.formatDateWithLabel(atLabel: String): String? {
    // Null and empty input both give null, so the caller never receives an empty label.
    return when {
        this == null -> {
            null
        }
        this.isEmpty() -> {
            null
        }
        else -> {
            try {
                val utcDateFormat =
                    SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.TIMEZONE_AWARE.format, Locale.getDefault())
                utcDateFormat.apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                // The quoted '%s' passes through SimpleDateFormat as literal text and is then
                // filled by String.format, e.g. "25 Mar 2022 at 14:05" for the label "at".
                val outputPattern = "dd MMM yyyy '%s' HH:mm"
                utcDateFormat.parse(toMillisecondFraction())
                    ?.let { SimpleDateFormat(outputPattern, Locale.getDefault()).format(it) }
                    ?.run {
                        String.format(this, atLabel)
                    }
            } catch (e: ParseException) {
                // Fallback for strings that do not match TIMEZONE_AWARE; it builds the same
                // output.
                val utcDateFormat =
                    SimpleDateFormat(app.cyvovel.android.presentation.common.ext.DateFormat.REGULAR.format, Locale.getDefault())
                utcDateFormat.apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

                val outputPattern = "dd MMM yyyy '%s' HH:mm"
                runCatching { utcDateFormat.parse(toMillisecondFraction()) }.getOrElse { return this }
                    ?.let { SimpleDateFormat(outputPattern, Locale.getDefault()).format(it) }
                    ?.run {
                        String.format(this, atLabel)
                    }
            } catch (e: Exception) {
                // If we can't format it show the text as is
                this
            }
        }
    }
}

/**
 * Works like toDayMonthString but gives the full month and year, e.g. "July 2022"; null stays null
 * and unparsable input is returned unchanged.
 */
fun String?.formatMonthYear(): String? {
    var result: String? = this
    // Date format
    val format = "yyyy-MM-dd'T'HH:mm:ss"
    val inputFormat = SimpleDateFormat(format, Locale.getDefault())
    inputFormat.timeZone = TimeZone.getTimeZone("UTC")

    val outputFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    try {
        result = this?.let { inputFormat.parse(it) }?.let { outputFormat.format(it) }
    } catch (ignored: ParseException) {
    }
    return result
}

/**
 * Formats a [Date] to the format "EEE d MMM" in the "Europe/Amsterdam" time zone.
 * For example, "Sun 15 Jan" for January 15, 2023.
 * @return the formatted date string.
 */
fun Date.formatShortDayDate(): String {
    val outputPattern = "EEE d MMM"
    val sdf = SimpleDateFormat(outputPattern, Locale.getDefault())
    // The zone is fixed, so the day shown does not depend on the device time zone.
    sdf.timeZone = TimeZone.getTimeZone("Europe/Amsterdam")
    return sdf.format(this)
}

/**
 * Converts a Date object to a string in the format "Day d Month, HH:mm" ("EEE d MMM, HH:mm")
 * using the Europe/Amsterdam time zone.
 *
 * Example: "Thu 9 Jan, 09:15"
 *
 * @return The formatted date as a string.
 */
fun Date.formatDayDateTime(): String {
    val outputPattern = "EEE d MMM, HH:mm"
    val sdf = SimpleDateFormat(outputPattern, Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("Europe/Amsterdam")
    return sdf.format(this)
}

/**
 * Formats a [Date] to the format "dd/MM/yy" in the default locale.
 * @return the formatted date string.
 */
fun Date.formatShortDate(): String {
    // Uses the device default time zone, unlike the Amsterdam-based formatters above.
    val sdf = SimpleDateFormat(
        "dd/MM/yy",
        Locale.getDefault())
    return sdf.format(this)
}

/**
 * The receiver is epoch millis, shown in the device time zone with a dot separator, e.g. "14.05".
 */
fun Long.formatTimeOfDay(): String {
    return try {
        SimpleDateFormat("HH.mm", Locale.getDefault()).format(Date(this))
    } catch (e: ParseException) {
        this.toString()
    }
}

/**
 * Formats this String to the time format "HH:mm" in the default locale.
 * For example, "19:03:00" would be formatted to "19:03".
 * @return the formatted time string, or null if the original string or its formatted representation is null.
 */
fun String?.toHourMinute(): String? {
    // Neither formatter sets a zone, so both use the device zone and the hour round-trips
    // unchanged; unparsable input is returned as is.
    var result: String? = this
    // Date format
    val inputFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    try {
        result = this?.let { inputFormat.parse(it) }?.let { outputFormat.format(it) }
    } catch (ignored: ParseException) {
    }
    return result
}
