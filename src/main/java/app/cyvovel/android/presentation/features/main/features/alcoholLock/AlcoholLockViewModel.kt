/*
 * Prepares and arms a timed safety lock. Construction seeds the state with a default end date,
 * setEndTime stores the chosen hour and minute, and enableLock turns the state's end time into a
 * future instant. It saves that instant in SharedPreferences and marks the state as set.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.presentation.common.base.BaseViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AlcoholLockViewModel(private val prefs: SharedPreferences) : BaseViewModel(), LifecycleEventObserver {

    private val mutableState = MutableStateFlow(AlcoholLockUiState(loading = true))
    val state = mutableState.asStateFlow()

    init {

        var nextDay = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

            val hour = get(Calendar.HOUR_OF_DAY)

            // Calendar.HOUR is the 12-hour field, so zeroing it gives noon after midday and
            // midnight before. At 15:40 this yields 12:00 today plus 24 hours, so 12:00 tomorrow.
            // At 09:20 it yields 00:00 today.
            if (hour > 12) {
                set(Calendar.HOUR, 0)
                add(Calendar.HOUR, 24)
            } else {
                set(Calendar.HOUR, 0)
            }
        }


        mutableState.update {
            it.copy(
                endDate = nextDay.timeInMillis
            )
        }
    }

    fun setEndTime(hour: Int, minute: Int) {
        mutableState.update { it.copy(endHour = hour, endMinute = minute) }
    }

    fun enableLock() {
        val now = Calendar.getInstance()
        val endTime = Calendar.getInstance().apply {
            timeInMillis = state.value.endTimeMillis
            // An end time already behind now moves one day forward, so a value two hours in the
            // past ends up 22 hours ahead.
            if (state.value.endTimeMillis < now.timeInMillis) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        prefs
            .edit()
            .putLong("SAFETY_LOCK_END_MILLIS", endTime.timeInMillis)
            .apply()

        mutableState.update { it.copy(set = true) }
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {

            }

            else -> {

            }

        }
    }
}
