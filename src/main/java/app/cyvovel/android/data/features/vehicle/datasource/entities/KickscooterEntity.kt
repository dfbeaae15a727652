/*
 * Holds one kickscooter record as it arrives in serialized data, with Gson's SerializedName
 * annotations mapping the snake_case keys onto the camelCase properties. Its only behavior is what
 * the data class generates: equality, copy and destructuring over these fields.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the input leaves that
 * field null instead of failing. Any reader of this entity must null-check each value it uses.
 */
@Serializable
data class KickscooterEntity(
    @SerializedName("additional_fields") val additionalFields: List<String>? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("battery_1") val battery1: String? = null,
    @SerializedName("battery_2") val battery2: String? = null,
    @SerializedName("battery_percentage") val batteryPercentage: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("deleted_at") val deletedAt: String? = null,
    @SerializedName("ecu_firmware_version") val ecuFirmwareVersion: String? = null,
    @SerializedName("helmet_required") val helmetRequired: Boolean? = null,
    @SerializedName("helmets") val helmets: Int? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("license_plate") val licensePlate: String? = null,
    @SerializedName("lost") val lost: Boolean? = null,
    @SerializedName("mileage") val mileage: Int? = null,
    @SerializedName("mileage_last_updated_at") val mileageLastUpdatedAt: String? = null,
    @SerializedName("on") val on: Boolean? = null,
    @SerializedName("speed") val speed: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("vehicle_id") val vehicleId: String? = null,
    @SerializedName("vin") val vin: String? = null
)
