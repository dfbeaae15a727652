/*
 * Holds one parking record: an optional id, a start time and start coordinates.
 */
package app.cyvovel.android.domain.features.trips.models

data class Park(
    var id: String?,
    val startTime: String?,
    val startLat: Double?,
    val startLon: Double?,
)
