/*
 * Supplies a new Handler bound to the main looper on each call.
 */
package app.cyvovel.android.presentation.features.main

import android.os.Handler
import android.os.Looper

internal object MainActivityHandler2 : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
