/*
 * Wraps BlockedHandlerViewModel.handleEvent as a function value that takes one blocked-handler
 * event, so map-screen UI code can send events as a plain callback.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel

/**
 * Dispatches blocked-handler events into `BlockedHandlerViewModel.handleEvent`.
 */
class MapEventHandler(private val receiver: BlockedHandlerViewModel) : (BlockedHandlerContract.Event) -> Unit {
    /**
     * Each event goes straight to handleEvent with no filtering.
     */
    override fun invoke(p1: BlockedHandlerContract.Event) = receiver.handleEvent(p1)
}
