/*
 * Holds one city record as Gson reads it from JSON, with each property bound by @SerializedName to
 * a snake_case key. Every field is nullable with a null default, so a key missing from the payload
 * leaves null and callers must handle it.
 */
package app.cyvovel.android.data.features.city.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Some Kotlin names differ from their keys: "display_modality_pricing" fills showPricing and
 * "linked_city_ids" fills allowedCities. The order of values inside center is not fixed here.
 */
data class CityEntity(
    @SerializedName(value = "id")
    val id: String? = null,
    @SerializedName(value = "name")
    val name: String? = null,
    @SerializedName(value = "center")
    val center: List<Double>? = null,
    @SerializedName(value = "radius")
    val radius: Double? = null,
    @SerializedName(value = "coin_gain_amount")
    val coinGainAmount: Int? = null,
    @SerializedName(value = "min_minutes_driven_coin_gain")
    val minMinutesDrivenCoinGain: Int? = null,
    @SerializedName(value = "display_helmet_icon")
    val showHelmetIcon: Boolean? = null,
    @SerializedName(value = "display_qr_scanner")
    val showQrScanner: Boolean? = null,
    @SerializedName(value = "display_speed_filter")
    val showSpeedFilter: Boolean? = null,
    @SerializedName(value = "display_modality_pricing")
    val showPricing: Boolean? = null,
    @SerializedName(value = "service_area_id")
    val serviceAreaId: String? = null,
    @SerializedName(value = "geofence_id")
    val geofenceId: String? = null,
    @SerializedName(value = "is_open")
    val isOpen: Boolean? = null,
    @SerializedName(value = "available_modalities")
    val availableModalities: List<String>? = null,
    @SerializedName(value = "linked_city_ids")
    val allowedCities: List<String>? = null,
)
