package app.cyvovel.android.presentation.features.main.features.trip.endTrip

/**
 * Holds an event handler that ignores every event.
 */
@Suppress("ktlint:standard:backing-property-naming")
internal object EndTripSeweyPopupsOnEvent5 {
    /**
     * Returns Unit for every event, so nothing is dispatched or stored.
     */
    val onEvent = { event: EndTripContract.Event -> Unit }
}
