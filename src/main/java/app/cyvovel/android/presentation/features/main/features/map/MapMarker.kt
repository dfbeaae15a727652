/*
 * Parcelable value for one map point, with id, coordinates and source. Flags mark user location
 * and whether to wait for a camera change.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapMarker(
    val id: String?,
    /**
     * The latitude position.
     */
    val lat: Double,
    /**
     * The longitude position.
     */
    val lon: Double,
    val isUserLocation: Boolean,
    val waitForCameraChange: Boolean,
    val source: String?

)  : Parcelable
