/*
 * An info window adapter whose contents default to null, so implementers supply only
 * getInfoWindow.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

interface SimpleInfoWindowAdapter : GoogleMap.InfoWindowAdapter {
    override fun getInfoContents(marker: Marker): View? = null
}
