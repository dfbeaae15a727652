/*
 * Gson model of one damage record; every field is nullable and defaults to null, and the image_url
 * key maps to imgUrl.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class DamageEntity(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("position")
    val position: String? = null,

    @SerializedName("image_url")
    val imgUrl: String? = null
)
