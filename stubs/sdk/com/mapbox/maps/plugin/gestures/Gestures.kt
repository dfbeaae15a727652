// Stand-in for the Mapbox Maps gesture plugin listeners.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.maps.MapboxMap

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)
    fun onScale(detector: StandardScaleGestureDetector)
    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

fun MapboxMap.addOnMoveListener(listener: OnMoveListener) {
    moveListeners += listener
}

fun MapboxMap.removeOnMoveListener(listener: OnMoveListener) {
    moveListeners -= listener
}

fun MapboxMap.addOnScaleListener(listener: OnScaleListener) {
    scaleListeners += listener
}

fun MapboxMap.removeOnScaleListener(listener: OnScaleListener) {
    scaleListeners -= listener
}
