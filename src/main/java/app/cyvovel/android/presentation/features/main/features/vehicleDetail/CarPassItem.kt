/*
 * Wraps a PassPresentation value so a lazy list item can draw it by calling renderPass inside
 * LazyItemScope.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CarPassItem(
    private val presentation: VehicleDetailsContract.PassPresentation
) {

    @Composable
    fun LazyItemScope.renderPass() {
        PassPresentation(presentation)
    }
}
