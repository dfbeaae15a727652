// Stand-in for the Mapbox Maps MapView: a plain view that holds the map, its annotations and plugins; it draws no map.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val map = MapboxMap(this)
    private val plugins = HashMap<String, Any>()

    val mapboxMap: MapboxMap
        @JvmName("mapboxMapProperty") get() = map

    val viewAnnotationManager: ViewAnnotationManager = ViewAnnotationManager(this)

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE6))
    }

    fun getMapboxMap(): MapboxMap = map

    fun onStart() {}

    fun onStop() {}

    fun onLowMemory() {}

    fun onDestroy() {
        map.destroyed = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> plugin(id: String, create: () -> T): T = plugins.getOrPut(id, create) as T

    /** Like the map's render surface, the view takes all the room it is offered. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewAnnotationManager.placeAll()
    }
}
