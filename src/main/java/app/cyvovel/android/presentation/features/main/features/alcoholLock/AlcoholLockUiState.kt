package app.cyvovel.android.presentation.features.main.features.alcoholLock

import app.cyvovel.android.domain.common.Failure

/**
 * endTime is display text for messages; endHour seeds the 24-hour picker.
 */
data class AlcoholLockUiState(
    val failure: Failure?,
    val loading: Boolean,
    val endTime: String,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val set: Boolean,
)
