/*
 * Calls the view model's refreshMainInfo for every Unit the flow emits, ignoring the value itself.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlinx.coroutines.flow.FlowCollector

class MainInfoRefreshCollector(private val model: VehicleDetailScreenViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.refreshMainInfo()
    }
}
