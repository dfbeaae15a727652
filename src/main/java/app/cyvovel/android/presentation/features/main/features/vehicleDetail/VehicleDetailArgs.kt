/*
 * Bundles a vehicle id, three flags and an optional source into a Parcelable so they can be stored
 * in an Android Bundle or Intent.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VehicleDetailArgs(
    val vehicleId: String,
    val forceSelected: Boolean,
    val instantReserve: Boolean,
    val fromMap: Boolean,
    val source: String?
) : Parcelable
