/*
 * Wire form of the end-trip status, which Gson reads and writes using the snake_case keys given in
 * each SerializedName.
 */
package app.cyvovel.android.domain.features.trips.end_trip

import com.google.gson.annotations.SerializedName

/**
 * Unlike EndTripStatus, no field has a default, so code that builds one must pass all eleven
 * arguments.
 */
data class EndTripStatusEntity(
    @SerializedName("id")
    val id: String?,
    @SerializedName("checks_failed_at")
    val checksFailedAt: String?,
    @SerializedName("checks_succeeded_at")
    val checksSucceededAt: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("error_key")
    val errorKey: String?,
    @SerializedName("finished_at")
    val finishedAt: String?,
    @SerializedName("passed_provider_checks")
    val passedProviderChecks: Boolean?,
    @SerializedName("passed_service_area_checks")
    val passedServiceAreaChecks: Boolean?,
    @SerializedName("phone_location")
    val phoneLocation: PhoneLocation?,
    @SerializedName("trip_id")
    val tripId: String?,
    @SerializedName("updated_at")
    val updatedAt: String?
)
