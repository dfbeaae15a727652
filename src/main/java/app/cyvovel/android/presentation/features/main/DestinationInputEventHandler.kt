/*
 * Adapts DestinationInputViewModel to a plain (Event) -> Unit callback, and forwards every event
 * unchanged to handleEvent.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputContract
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputViewModel

internal class DestinationInputEventHandler(
    private val model: DestinationInputViewModel,
) : (DestinationInputContract.Event) -> Unit {
    override fun invoke(event: DestinationInputContract.Event) {
        model.handleEvent(event)
    }
}
