/*
 * Walking route result: path points and distance, both nullable.
 */
package app.cyvovel.android.domain.features.location.models

import com.google.android.gms.maps.model.LatLng

data class Directions(val coordinates: List<LatLng>?, val distance: Double?)
