/*
 * Gson model of a JSON object holding only a nullable command "name".
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

@Suppress("PROPERTY_WON_T_BE_SERIALIZED")
data class CommandEntity(
    @SerializedName("name")
    val name: String?
)
