package app.cyvovel.android.presentation.common.ext

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.Lazy

class DimmableBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    lateinit var sheetView: View
    lateinit var screenHeight: Lazy<Int>
    var maxAlpha = 0f
    var dimView: View? = null

    var stateListener: ((Int) -> Unit)? = null

    /**
     * sheetView and screenHeight must be set first. Screen 2000, sheet y 1400, height 1200 and
     * maxAlpha 0.6 give 600/1200*0.6=0.3, which is alpha 76.
     */
    override fun onSlide(bottomsheet: View, slideOffset: Float) {
        // Lower Y-value is higher up on the screen
        val partialHeightPx = screenHeight.value - bottomsheet.y

        // Use the viewport height percentage to apply the alpha
        val apliedAlpha = (partialHeightPx / sheetView.height) * maxAlpha

        // Modify the alpha channel of the background
        dimView?.background?.alpha = (apliedAlpha * 255).toInt()
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        stateListener?.invoke(newState)
    }
}
