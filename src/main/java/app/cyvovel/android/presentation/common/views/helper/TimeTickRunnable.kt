package app.cyvovel.android.presentation.common.views.helper

/** Runs the tick action and reschedules itself one second later. */
class TimeTickRunnable: Runnable {

    internal lateinit var tick: SecondTick

    override fun run() {
        tick.tickAction?.invoke()
        // Reposts even when tickAction is null; stopping needs removeCallbacks.
        tick.handler.postDelayed(this, 1000)
    }
}
