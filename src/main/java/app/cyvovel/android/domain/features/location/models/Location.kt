/*
 * Parcelable coordinate pair that can travel in Android bundles; both coordinates default to null.
 */
package app.cyvovel.android.domain.features.location.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
    val lat: Double? = null,
    val lon: Double? = null
) : Parcelable
