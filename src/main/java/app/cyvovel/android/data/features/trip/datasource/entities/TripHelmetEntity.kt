/*
 * Maps one nullable helmets_match boolean, null when the key is absent or null.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

data class TripHelmetEntity(
    @SerializedName("helmets_match") val helmetsMatch: Boolean? = null
)
