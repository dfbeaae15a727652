/*
 * Converts one receipt entity, including its lines, to the domain TripReceipt through the shared
 * toTripReceipt extension.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptEntity
import app.cyvovel.android.data.features.trip.mapper.toTripReceipt
import app.cyvovel.android.domain.features.trips.models.TripReceipt

internal object ReceiptMapper {
    operator fun invoke(it: ReceiptEntity): TripReceipt = it.toTripReceipt()
}
