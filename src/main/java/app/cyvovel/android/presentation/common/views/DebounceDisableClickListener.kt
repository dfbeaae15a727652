/*
 * Click listener that runs action at most once per debounceMillis and holds the view and its
 * LoadingButton disabled in the meantime.
 */
package app.cyvovel.android.presentation.common.views

import android.os.SystemClock
import android.view.View

class DebounceDisableClickListener : View.OnClickListener {

    private var lastClickTime = 0L
    var debounceMillis: Long = 0L
    lateinit var button: LoadingButton
    lateinit var action: () -> Unit

    override fun onClick(v: View) {
        v.isEnabled = false
        button.forceDisabled = true
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime < debounceMillis) return

        action()

        // Clearing forceDisabled before isEnabled lets LoadingButton.setEnabled apply any request
        // it held during the wait.
        button.handler.postDelayed({
            button.forceDisabled = false
            v.isEnabled = true
        }, debounceMillis)
        lastClickTime = SystemClock.elapsedRealtime()
    }

}
