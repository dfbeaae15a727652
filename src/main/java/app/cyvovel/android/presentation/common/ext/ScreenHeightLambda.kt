/*
 * Returns the display height in pixels; context must be assigned before invoke is called.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context

class ScreenHeightLambda: () -> Int {
    lateinit var context: Context
    override fun invoke(): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
