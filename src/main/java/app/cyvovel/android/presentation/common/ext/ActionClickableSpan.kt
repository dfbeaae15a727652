/*
 * Tapping the span runs actionPair's callback; actionPair must be assigned before any click.
 */
package app.cyvovel.android.presentation.common.ext

import android.text.style.ClickableSpan
import android.view.View

import kotlin.Pair

class ActionClickableSpan: ClickableSpan() {
    lateinit var actionPair: Pair<String, () -> Unit>

    override fun onClick(widget: View) {
        actionPair.second()
    }

}
