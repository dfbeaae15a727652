/*
 * Parcelable autocomplete suggestion holding an id with full, primary and secondary display texts,
 * all non-null.
 */
package app.cyvovel.android.domain.features.location.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceDescription(
    val id: String,
    val fullText: String,
    val primaryText: String,
    val secondaryText: String
) : Parcelable
