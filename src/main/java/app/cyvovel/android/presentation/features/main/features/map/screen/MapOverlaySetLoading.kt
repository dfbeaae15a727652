/*
 * Callback that, on each call, passes the dismiss loading state and true to setLoadingFlag.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.MutableState

internal class MapOverlaySetLoading(
    private val isDismissLoadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setLoadingFlag(isDismissLoadingState, true)
    }
}
