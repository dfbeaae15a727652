package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlinx.coroutines.flow.FlowCollector

/**
 * It emits nothing, so a Boolean flow caught with it simply completes.
 */
class LocationErrorHandler {
    // Errors of the flag flow are ignored
    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {}
}
