/*
 * Holds a Google Maps marker with its display settings and a typed tag; all are readable from
 * outside but settable only inside the class.
 */
package app.cyvovel.android.presentation.features.main.features.map

import com.google.android.gms.maps.model.Marker

internal class DataMarker<T> {

    var marker: Marker? = null
        private set

    /**
     * A new marker starts visible and unselected.
     */
    var visible = true
        private set

    var iconRes: Int? = null
        private set

    var titleRes: Int? = null
        private set

    var zIndex: Int? = null
        private set

    var priority: Int? = null
        private set

    var snippet: String? = null
        private set

    var selected = false
        private set

    var tag: T? = null
        private set

}
