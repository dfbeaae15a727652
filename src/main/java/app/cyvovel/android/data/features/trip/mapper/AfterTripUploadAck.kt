/*
 * Turns a Unit reply body into Unit, so nothing is carried forward.
 */
package app.cyvovel.android.data.features.trip.mapper

internal object AfterTripUploadAck {
    operator fun invoke(it: Unit) = Unit
}
