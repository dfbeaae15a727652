/*
 * Gson model of a reply giving how many helmets were detected out of the total.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class HelmetsCountResponse(
    @SerializedName("nr_helmets_detected")
    val numberOfDetectedHelmets: Int,
    @SerializedName("nr_helmets")
    val totalNumberOfHelmets: Int,
)
