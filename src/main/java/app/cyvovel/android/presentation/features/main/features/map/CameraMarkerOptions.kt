/*
 * Holds an optional label, exposed read-only through getLabel.
 */
package app.cyvovel.android.presentation.features.main.features.map

internal class CameraMarkerOptions {

    private var label: String? = null

    fun getLabel(): String? {
        return label
    }

}
