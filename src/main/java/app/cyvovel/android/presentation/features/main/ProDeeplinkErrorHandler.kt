package app.cyvovel.android.presentation.features.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is emitted to the collector on error, so no navigation event follows.
 */
internal class ProDeeplinkErrorHandler {

    // Errors from the pro status flow are ignored.
    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) =
        Unit
}
