/*
 * Holds one charging location as Gson reads it from the charging-locations endpoints, mapping the
 * snake_case JSON keys onto properties.
 */
package app.cyvovel.android.data.features.city.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import app.cyvovel.android.domain.features.location.models.Directions
import com.google.gson.annotations.SerializedName

/**
 * Every field except id has a default, so code can build the entity from just an id; available and
 * fast default to false rather than null.
 */
data class ChargingPointEntity(

    @SerializedName("id")
    val id: String?,

    @SerializedName("coordinates")
    val coordinates: LocationEntity? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("distance")
    val distance: Float? = null,

    @SerializedName("available")
    val available: Boolean = false,

    @SerializedName("fast_charging_possible")
    val fast: Boolean = false,

    @SerializedName("available_charging_points")
    val spotsFree: Int? = null,

    @SerializedName("total_charging_points")
    val spotsTotal: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("route")
    val route: Directions? = null
)
