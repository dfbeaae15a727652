/*
 * Holds the handler and action that TimeTickRunnable runs each second.
 */
package app.cyvovel.android.presentation.common.views.helper

import android.os.Handler

class SecondTick {

    internal lateinit var handler: Handler
    internal var tickAction: (() -> Unit)? = null
}
