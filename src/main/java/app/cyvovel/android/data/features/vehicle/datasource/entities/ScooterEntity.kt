/*
 * Maps one vehicle record from JSON into Kotlin properties through Gson's @SerializedName keys.
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and keys absent from the JSON keep those defaults: an empty batteries list, a fresh
 * LocationEntity, and null for everything else.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * Two properties are renamed from their JSON keys, is_available to available and modality_type to
 * modality, so code reading this class must use the Kotlin names. Fees, range, speed, helmets and
 * coins are nullable Int values, so callers must handle null.
 */
data class ScooterEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("batteries") val batteries: List<BatteryEntity> = ArrayList(),
    @SerializedName("license_plate") val licensePlate: String? = null,
    @SerializedName("location") val location: LocationEntity = LocationEntity(),
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("mode_status") val modeStatus: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("online") val online: Boolean? = null,
    @SerializedName("is_available") val available: Boolean? = null,
    @SerializedName("range") val range: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("vin") val vin: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("vendor_id") val vendorId: String? = null,
    @SerializedName("city_name") val cityName: String? = null,
    @SerializedName("city_id") val cityId: String? = null,
    @SerializedName("starting_fee") val startingFee: Int? = null,
    @SerializedName("driving_fee") val drivingFee: Int? = null,
    @SerializedName("parking_fee") val parkingFee: Int? = null,
    @SerializedName("speed") val speed: Int? = null,
    @SerializedName("helmet_required") val helmetRequired: Boolean? = null,
    @SerializedName("helmets") val helmets: Int? = null,
    @SerializedName("coins") val coins: Int? = null,
    @SerializedName("available_commands") val availableCommands: List<String>? = null,
    @SerializedName("modality_type") val modality: String? = null,
    @SerializedName("allowed_documents") val allowedDocuments: List<String>? = null
)
