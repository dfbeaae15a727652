/*
 * Counts down the given milliseconds with one-second ticks that do nothing, then runs the timeout
 * callback once when it finishes.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.os.CountDownTimer

private class BannerCountDownTimer(
    millis: Long,
    private val onTimeout: () -> Unit
) : CountDownTimer(millis, 1_000L) {

    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        onTimeout()
    }
}
