/*
 * Gson-mapped description of a package type: coverage in minutes, modality, name, price and
 * included distance.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property includedMileage is filled from the JSON key included_kilometers, so renaming
 * the property leaves the mapping unchanged.
 */
data class PackageTypeEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("coverage_in_minutes")
    val coverageInMinutes: Int? = null,
    @SerializedName("modality_type")
    val modalityType: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("included_kilometers")
    val includedMileage: Int? = null
)
