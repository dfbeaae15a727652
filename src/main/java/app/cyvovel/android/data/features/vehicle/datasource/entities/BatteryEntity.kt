/*
 * Gson-mapped battery state with charge and connected flags, both null when the JSON omits them.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class BatteryEntity(
    @SerializedName("charge")
    val charge: Int? = null,
    @SerializedName("connected")
    val connected: Boolean? = null
)
