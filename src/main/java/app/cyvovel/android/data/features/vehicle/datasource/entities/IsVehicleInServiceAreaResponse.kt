/*
 * Gson model of a reply flagging whether the vehicle is inside a service area.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

class IsVehicleInServiceAreaResponse(
    @SerializedName("in_service_area")
    val isVehicleInServiceArea: Boolean
)
