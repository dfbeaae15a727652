/*
 * Two composables run a once-per-second java.util.Timer and report the time as text through
 * callbacks, one counting down and one counting up. Each keeps the last shown whole-second value
 * in remembered state, and its timer task checks that state to skip ticks. A DisposableEffect
 * keyed on the input seconds starts the timer and cancels it on disposal, so a new input restarts
 * the count. Timer ticks run on the Timer's background thread, so the callbacks are called there
 * too.
 */
package app.cyvovel.common.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.util.Timer
import java.util.TimerTask

@Composable
fun FormattedCountDownTimer(
    totalSeconds: Long = 0,
    secondsOnlyUnderMinute: Boolean = false,
    onFinished: () -> Unit,
    formattedTime: (String) -> Unit,
    onTick: (Long) -> Unit = {},
) {
    // Keyed on totalSeconds, so a new duration resets the shown value to zero along with the
    // restarted effect.
    val countDown = remember(totalSeconds) { mutableStateOf(0L) }

    DisposableEffect(totalSeconds) {
        val timer = Timer()
        // Records whether a tick already called onFinished, so onDispose does not call it again.
        var finishedOnTick = false
        val task = object : TimerTask() {
            private var elapsedTime = 0L

            override fun run() {
                elapsedTime += 1000L
                // For example, with totalSeconds = 90 the first run has elapsedTime 1000, so
                // remainingAmount is 89000.
                val remainingAmount = totalSeconds * 1000 - elapsedTime

                // Skip ticks that have not dropped a full second below the shown value, and stop once time is up
                if (countDown.value > 0L && countDown.value * 1000 - remainingAmount < 1000L ||
                    remainingAmount <= 0L
                ) {
                    // Only an exact zero finishes here; a duration of zero or less gives a
                    // negative remainder, and onFinished is then left to onDispose.
                    if (remainingAmount == 0L) {
                        finishedOnTick = true
                        onFinished()
                    }
                    return
                }

                countDown.value = remainingAmount / 1000
                onTick(countDown.value)

                // For 89000 ms this gives 0 hours, 1 minute and 29 seconds, shown as "1:29".
                val totalHours = (remainingAmount / 3600000.0).toInt()
                val totalMinutes = ((remainingAmount - totalHours * 1000 * 60L * 60L) / 60000.0).toInt()
                val totalSeconds =
                    (remainingAmount - totalMinutes * 1000 * 60L - totalHours * 1000 * 60L * 60L) / 1000

                val formattedTimeText = if (totalHours > 0) {
                    String.format("%d:%02d:%02d", totalHours, totalMinutes, totalSeconds)
                } else if (secondsOnlyUnderMinute && totalMinutes < 1) {
                    // %2d pads to width two with a space, so 5 seconds reads " 5".
                    String.format("%2d", totalSeconds)
                } else {
                    String.format("%d:%02d", totalMinutes, totalSeconds)
                }
                formattedTime(formattedTimeText)
            }
        }
        // Runs the first tick at once on the composing thread, so text appears before the first
        // scheduled tick one second later; it already counts one second as elapsed.
        task.run()

        timer.scheduleAtFixedRate(task, 1000, 1000)

        onDispose {
            timer.cancel()
            task.cancel()
            // The count never went above zero, which happens for a duration of zero or less, so
            // finishing is reported when the effect ends.
            if (!finishedOnTick && countDown.value <= 0L) {
                onFinished()
            }
        }
    }
}

@Composable
fun FormattedTimer(
    startSeconds: Long = 0,
    formattedTime: (String) -> Unit,
) {
    // Keyed on startSeconds, so a new start value resets the last shown second.
    val runningTime = remember(startSeconds) { mutableStateOf(0L) }

    DisposableEffect(startSeconds) {
        val timer = Timer()
        val task = object : TimerTask() {
            private var elapsedTime = 0L

            override fun run() {
                elapsedTime += 1000L
                // With startSeconds = 0 the first run gives 1000 ms, which passes the check below
                // and shows "0:01".
                val runningTimeAmount = elapsedTime + startSeconds * 1000L
                // Skip ticks that are less than a full second past the shown value
                if (runningTimeAmount - runningTime.value * 1000 < 1000L) return

                runningTime.value = runningTimeAmount / 1000

                // For example, 3725000 ms splits into 1 hour, 2 minutes and 5 seconds and shows
                // "1:02:05".
                val totalHours = (runningTimeAmount / 3600000.0).toInt()
                val totalMinutes =
                    ((runningTimeAmount - totalHours * 1000 * 60L * 60L) / 60000.0).toInt()
                val totalSeconds =
                    (runningTimeAmount - totalMinutes * 1000 * 60L - totalHours * 1000 * 60L * 60L) / 1000

                val formattedTimeText = if (totalHours > 0) {
                    String.format("%d:%02d:%02d", totalHours, totalMinutes, totalSeconds)
                } else {
                    String.format("%d:%02d", totalMinutes, totalSeconds)
                }
                formattedTime(formattedTimeText)
            }
        }
        // The immediate run already counts one second, so the first text shows startSeconds + 1.
        task.run()

        timer.scheduleAtFixedRate(task, 1000, 1000)

        onDispose {
            timer.cancel()
            task.cancel()
        }
    }
}
