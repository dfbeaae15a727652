/*
 * Holds one vehicle record as read from JSON through Gson, with each key bound by its
 * SerializedName annotation. Because every constructor parameter has a default, Kotlin also
 * generates a no-argument constructor; when Gson uses it, keys missing from the JSON keep their
 * defaults, which is null for all fields except location.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from their property names: "provider_reference" fills vin,
 * "provider_id" fills vendorId and "modality_type" fills modality. The car, moped and kickscooter
 * sub-objects are each nullable, and nothing here requires any one of them to be present.
 */
data class VehicleEntity(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("location")
    val location: LocationEntity = LocationEntity(),

    @SerializedName("mode")
    val mode: String? = null,

    @SerializedName("mode_status")
    val modeStatus: String? = null,

    @SerializedName("online")
    val online: Boolean? = null,

    @SerializedName("license_plate")
    val licensePlate: String? = null,

    @SerializedName("available")
    val available: Boolean? = null,

    @SerializedName("range")
    val range: Int? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("provider_reference")
    val vin: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("provider_id")
    val vendorId: String? = null,

    @SerializedName("city_name")
    val cityName: String? = null,

    @SerializedName("city_id")
    val cityId: String? = null,

    @SerializedName("starting_fee")
    val startingFee: Int? = null,

    @SerializedName("driving_fee")
    val drivingFee: Int? = null,

    @SerializedName("parking_fee")
    val parkingFee: Int? = null,

    @SerializedName("speed")
    val speed: Int? = null,

    @SerializedName("coins")
    val coins: Int? = null,

    @SerializedName("modality_type")
    val modality: String? = null,

    @SerializedName("allowed_documents")
    val allowedDocuments: List<String>? = null,

    @SerializedName("car")
    val car: CarEntity? = null,

    @SerializedName("moped")
    val moped: MopedEntity? = null,

    @SerializedName("kickscooter")
    val kickscooter: KickscooterEntity? = null,

    @SerializedName("provider")
    val provider: VendorEntity? = null
)
