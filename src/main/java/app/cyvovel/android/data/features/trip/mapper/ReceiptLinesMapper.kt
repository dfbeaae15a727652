/*
 * Maps every receipt line entity to a TripReceiptLine in the same order, so an empty list stays
 * empty.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptLineEntity
import app.cyvovel.android.data.features.trip.mapper.toTripReceiptLine

internal object ReceiptLinesMapper {
    operator fun invoke(it: List<ReceiptLineEntity>) = it.map { it.toTripReceiptLine() }
}
