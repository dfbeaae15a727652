/*
 * Gson request body pairing a vehicle id with a list of subject ids, both defaulting to null.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ReportBodyEntity(
    @SerializedName("vehicle_id")
    val vehicleId: String? = null,

    @SerializedName("subject_ids")
    val subjectIds: List<String>? = null
)
