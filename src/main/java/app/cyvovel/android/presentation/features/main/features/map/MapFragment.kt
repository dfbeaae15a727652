/*
 * Shows the map screen by inflating its view binding and defines camera settings read from
 * Firebase Remote Config. The binding is stored through a delegate from autoClearOnDestroyValue.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.databinding.FragmentMapBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

internal class MapFragment : BaseFragment() {

    private val bindingHolder = autoClearOnDestroyValue<FragmentMapBinding?>()

    private var binding: FragmentMapBinding? by bindingHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMapBinding.inflate(inflater, container, false)
        // The binding is read back through the delegate, and requireNotNull throws if it comes
        // back null.
        return requireNotNull(binding).root
    }

    companion object {

        /**
         * Companion values are read once, on first access to the companion. Later Remote Config
         * updates do not change them. Doubles are narrowed to Float as zoom levels.
         */
        private val cityZoomLevel = Firebase.remoteConfig.getDouble("cityMapZoomLevel").toFloat()

        private val markerZoomLevel = Firebase.remoteConfig.getDouble("markerDetailZoomLevel").toFloat()

        /**
         * The starting camera target and zoom come from three more Remote Config keys.
         */
        private val initialCameraPosition = CameraPosition.fromLatLngZoom(
            LatLng(
                Firebase.remoteConfig.getDouble("initialMapLatitude"),
                Firebase.remoteConfig.getDouble("initialMapLongitude")
            ), Firebase.remoteConfig.getDouble("initialMapZoomLevel").toFloat()
        )
    }
}
