/*
 * Looked-up place: nullable id, address and name, plus non-null coordinates.
 */
package app.cyvovel.android.domain.features.location.models

data class Place(
    val id: String?,
    val address: String?,
    val name: String?,
    val location: Location
)
