/*
 * Holds one display-ready invoice row (description, key, quantity text and formatted total) as a
 * Parcelable.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripDetailInvoiceLineArgs(
    val label: String,
    val key: String,
    val quantity: String?,
    val value: String?
) : Parcelable
