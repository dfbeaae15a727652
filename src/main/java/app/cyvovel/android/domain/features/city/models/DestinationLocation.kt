/*
 * Carries a destination's coordinates, address, service-area flag and nearby areas. Each field
 * defaults to null or an empty list.
 */
package app.cyvovel.android.domain.features.city.models

data class DestinationLocation(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val inServiceArea: Boolean? = null,
    val address: String? = null,
    val nearbyAreas: List<DestinationServiceArea> = listOf(),
    val forCityId: String? = null
)
