/*
 * Holds one vehicle pricing record that Gson reads from snake_case JSON keys. It links a city and
 * a vehicle by id strings and keeps each fee as a whole number; every field is nullable.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class VehiclePricingEntity(
    @SerializedName("city_id")
    val cityId: String?,
    @SerializedName("driving_fee")
    val drivingFee: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("modality")
    val modality: String?,
    @SerializedName("pausing_fee")
    val pausingFee: Int?,
    @SerializedName("excess_mileage_fee")
    val excessMileageFee: Int?,
    @SerializedName("starting_fee")
    val startingFee: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("vehicle_id")
    val vehicleId: String?
)
