/*
 * Pairs an id with the JSON required_at value, kept as an unparsed nullable string.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class CarAvailabilityInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("required_at")
    val requiredAt: String?
)
