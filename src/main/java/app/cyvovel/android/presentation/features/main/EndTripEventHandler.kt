/*
 * Wraps an EndTripViewModel as a plain (Event) -> Unit function. Each call passes the event
 * unchanged to the model's handleEvent.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripContract
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel

internal class EndTripEventHandler(private val receiver: EndTripViewModel) :
    (EndTripContract.Event) -> Unit {

    override fun invoke(event: EndTripContract.Event) = receiver.handleEvent(event)

}
