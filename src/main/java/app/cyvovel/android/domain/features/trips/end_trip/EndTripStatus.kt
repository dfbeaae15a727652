/*
 * Domain model for an end-trip status, carrying check results, timestamps, an error key and the
 * phone's location.
 */
package app.cyvovel.android.domain.features.trips.end_trip

/**
 * Every field is nullable, and phoneLocation defaults to an empty PhoneLocation with null
 * coordinates rather than to null.
 */
data class EndTripStatus(
    val id: String? = null,
    val checksFailedAt: String? = null,
    val checksSucceededAt: String? = null,
    val createdAt: String? = null,
    val errorKey: String? = null,
    val finishedAt: String? = null,
    val passedProviderChecks: Boolean? = null,
    val passedServiceAreaChecks: Boolean? = null,
    val phoneLocation: PhoneLocation? = PhoneLocation(),
    val tripId: String? = null,
    val updatedAt: String? = null
)
