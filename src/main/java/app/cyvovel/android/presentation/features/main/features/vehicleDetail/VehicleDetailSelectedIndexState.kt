/*
 * Factory for a Compose state holding a nullable Int that starts at 4. Each call creates a
 * separate state.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object VehicleDetailSelectedIndexState : () -> MutableState<Int?> {
    override fun invoke(): MutableState<Int?> {
        return mutableStateOf<Int?>(4)
    }
}
