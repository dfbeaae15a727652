package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap

/** Map-screen callback that forwards bitmap availability into `MapViewModel.addMapImage`. */
class MapBitmapReadyInteraction(private val receiver: MapViewModel) : (String, Bitmap) -> Unit {
    /**
     * The string and bitmap are forwarded in the order they were received.
     */
    override fun invoke(p1: String, p2: Bitmap) = receiver.addMapImage(p1, p2)
}
