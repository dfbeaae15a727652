/*
 * Holds the safety lock screen state; endTimeMillis and endTimeLabel are recomputed from endDate,
 * endHour and endMinute on every read.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import app.cyvovel.android.domain.common.Failure
import java.util.Calendar

/**
 * endTimeLabel is display text for messages; endHour seeds the 24-hour picker.
 */
data class AlcoholLockUiState(
    val failure: Failure? = null,
    val loading: Boolean = false,
    val endDate: Long = Calendar.getInstance().timeInMillis,
    val startHour: Int = 8,
    val startMinute: Int = 0,
    val endHour: Int = 8,
    val endMinute: Int = 0,
    val set: Boolean = false
) {

    /**
     * Keeps endDate's day, seconds and milliseconds in the default time zone and sets only hour
     * and minute: endHour 22 and endMinute 5 give 22:05 on that day.
     */
    val endTimeMillis: Long
        get() = Calendar.getInstance().apply {
            timeInMillis = this@AlcoholLockUiState.endDate
            set(Calendar.HOUR_OF_DAY, this@AlcoholLockUiState.endHour)
            set(Calendar.MINUTE, this@AlcoholLockUiState.endMinute)
        }.time.time

    /**
     * Zero-pads both parts with a dot: 8 and 5 give "08.05".
     */
    val endTimeLabel: String
        get() = String.format("%02d.%02d", endHour, endMinute)

}
