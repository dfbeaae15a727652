/*
 * Stores, as the UI state's paymentMethod, the first profile in each emitted list that is marked
 * active.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.users.models.UserPaymentProfile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PaymentMethodCollector(
    private val model: VehicleDetailScreenViewModel
) : FlowCollector<List<UserPaymentProfile>> {
    override suspend fun emit(value: List<UserPaymentProfile>) {
        model.uiState.update {
            // An empty list, or a list with no active profile, sets paymentMethod to null.
            it.copy(paymentMethod = value.firstOrNull { profile -> profile.active == true })
        }
    }
}
