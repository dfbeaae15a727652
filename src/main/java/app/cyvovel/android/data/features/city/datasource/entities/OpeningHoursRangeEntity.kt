/*
 * JSON shape of one opening-hours range, read through Gson's serialized names; every field is
 * nullable, defaults to null and is passed along as is.
 */
package app.cyvovel.android.data.features.city.datasource.entities

import com.google.gson.annotations.SerializedName

data class OpeningHoursRangeEntity(
    @SerializedName("closing")
    val closing: String? = null,

    @SerializedName("day_of_week")
    val dayOfWeek: Int? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("opening")
    val opening: String? = null,
)
