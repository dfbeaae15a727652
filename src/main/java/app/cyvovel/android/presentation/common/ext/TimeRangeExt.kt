package app.cyvovel.android.presentation.common.ext

import java.time.LocalTime

/**
 * Whether [now] lies in the daily window that starts at this "HH:mm" time and ends at [endTime]
 * (end excluded). A window whose end lies before its start runs past midnight, e.g. 22:00–07:00.
 * A time that does not parse gives false.
 */
fun String.isWithinTimeRange(endTime: String, now: LocalTime = LocalTime.now()): Boolean {
    val start = runCatching { LocalTime.parse(this) }.getOrNull() ?: return false
    val end = runCatching { LocalTime.parse(endTime) }.getOrNull() ?: return false
    return if (start <= end) now >= start && now < end else now >= start || now < end
}
