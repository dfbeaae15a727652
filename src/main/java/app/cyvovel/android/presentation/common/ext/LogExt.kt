/*
 * Writes warnings to logcat under one shared app tag.
 */
package app.cyvovel.android.presentation.common.ext

import android.util.Log

private const val LOG_TAG = "Cyvovel"

fun logWarn(message: String) {
    Log.w(LOG_TAG, message)
}
