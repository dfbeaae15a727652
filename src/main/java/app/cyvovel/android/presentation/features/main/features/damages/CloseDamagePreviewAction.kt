/*
 * A no-argument callback that, when invoked, calls setPreviewOpen with its held Boolean state and
 * false.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.runtime.MutableState

internal class CloseDamagePreviewAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setPreviewOpen(state, false)
    }
}
