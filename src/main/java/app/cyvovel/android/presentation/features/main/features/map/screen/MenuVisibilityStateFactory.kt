package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Creates the map screen's menu visibility state, initially hidden. */
object MenuVisibilityStateFactory : () -> MutableState<Boolean> {
    /**
     * Each call returns a new state starting at false, so instances aren't shared.
     */
    override fun invoke() = mutableStateOf(false)
}
