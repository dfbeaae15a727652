/*
 * Hands out the activity's intent extras, or an empty Bundle when there are none.
 */
package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import android.os.Bundle

@PublishedApi
internal class SafeNavArgs(private val activity: Activity) :
    () -> Bundle {
    override fun invoke(): Bundle = activity.intent?.extras ?: Bundle()
}
