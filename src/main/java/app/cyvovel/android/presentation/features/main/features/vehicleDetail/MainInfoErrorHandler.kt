/*
 * Reports a failure as a general-error effect on the view model, wrapping the throwable's message
 * in an unknown-error failure.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.common.Failure

import kotlinx.coroutines.flow.FlowCollector

class MainInfoErrorHandler(private val model: VehicleDetailScreenViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, failure: Throwable) {
        // Throwable.message may be null.
        model.effects.value = VehicleDetailsContract.Effect.OnGeneralError(Failure.UnknownError(failure.message))
    }
}
