/*
 * Describes a vendor entry that Gson parses: its ids and names, image URLs, locatable and
 * navigation flags, maximum range and speed, and a list of command strings.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; product_image_url
 * is typed Any, so Gson yields whatever JSON shape arrives, such as a String or a map.
 */
data class VendorEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("locatable")
    val locatable: Boolean? = null,
    @SerializedName("product_image_url")
    val mainProductImg: Any? = null,
    @SerializedName("side_image_url")
    val sideImageUrl: String? = null,
    @SerializedName("marker_image_url")
    val markerImg: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("navigation")
    val navigation: Boolean? = null,
    @SerializedName("max_range")
    val maxRange: Int? = null,
    @SerializedName("available_commands")
    val availableCommands: List<String>? = null,
    @SerializedName("max_speed")
    val speed: Int? = null ,
)
