/*
 * Position fix with optional accuracy, zoom and elapsed-realtime timestamp; every field defaults
 * to null.
 */
package app.cyvovel.android.domain.features.location.models

data class GpsLocation(
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracy: Float? = null,
    val zoom: Float? = null,
    val elapsedRealtimeNanos: Long? = null
)
