/*
 * Adapts TariffsViewModel to a plain event callback. Invoking the forwarder hands each event
 * straight to the view model's handleEvent, with no filtering or buffering.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsViewModel

internal class TariffsEventForwarder(
    private val receiver: TariffsViewModel,
) : Function1<TariffsContract.Event, Unit>{
    fun forwardEvent(event: TariffsContract.Event) {
        receiver.handleEvent(event)
    }

    override fun invoke(event: TariffsContract.Event) {
        forwardEvent(event)
    }
}
