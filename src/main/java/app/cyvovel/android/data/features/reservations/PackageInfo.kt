/*
 * Package type nested in ReservationsInfo, holding coverage minutes, included kilometres and price
 * as nullable integers, all mutable and defaulting to null so partial JSON still maps.
 */
package app.cyvovel.android.data.features.reservations

import com.google.gson.annotations.SerializedName

data class PackageInfo(
    @SerializedName("coverage_in_minutes") var coverageInMinutes: Int? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("included_kilometers") var includedKilometers: Int? = null,
    @SerializedName("modality_type") var modalityType: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Int? = null,
)
