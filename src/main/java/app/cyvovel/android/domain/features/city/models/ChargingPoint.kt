/*
 * Holds one charging point shown as a map marker: its position, address, distance, availability,
 * spot counts and an optional route. As a data class, its equality covers all eleven constructor
 * fields.
 */
package app.cyvovel.android.domain.features.city.models

import app.cyvovel.android.domain.common.MarkerData
import app.cyvovel.android.domain.features.location.models.Directions

data class ChargingPoint(
    val id: String?,
    var lat: Double? = null,
    var long: Double? = null,
    val address: String? = null,
    val distance: Float? = null,
    val available: Boolean = false,
    val fast: Boolean = false,
    val spotsFree: Int? = null,
    val spotsTotal: Int? = null,
    val name: String? = null,
    val route: Directions? = null
) : MarkerData()
