/*
 * Covers everything except a rectangular hole: four views border the hole, and a clickable view
 * sits over it. Callers set text and subtleText, then call updateLayout with the hole bounds in
 * this view's pixel coordinates. This view must already be measured, because the end and bottom
 * pieces are sized from its own width and height.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.cyvovel.android.databinding.LayoutSuggestionDialogBinding
import app.cyvovel.android.presentation.common.ext.refresh

class SuggestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutSuggestionDialogBinding.inflate(LayoutInflater.from(context), this, true)
    var text: String? = null
    var subtleText: String? = null

    init {

        // Outside the layout editor the view starts fully transparent, and nothing in this class
        // raises alpha again.
        if (!isInEditMode) {
            alpha = 0f
        }
    }

    /**
     * Sizes the four views around the hole so they cover everything but it,
     * and places the clickable hole view over the given bounds.
     */
    fun updateLayout(
        holeTopY: Int,
        holeEndX: Int,
        holeBottomY: Int,
        holeStartX: Int,
        clickListener: OnClickListener
    ) {

        val topParams = (binding.topView.layoutParams as LayoutParams).apply {
            height = holeTopY
        }
        binding.topView.layoutParams = topParams
        // The top piece keeps its existing width; a zero height or width makes it GONE, so a
        // holeTopY of 0 removes it.
        binding.topView.visibility = if (topParams.height != 0 && topParams.width != 0) View.VISIBLE else View.GONE

        val endParams = (binding.endView.layoutParams as LayoutParams).apply {
            height = holeBottomY - holeTopY
            // Fills the space right of the hole, e.g. a width of 1080 and holeEndX of 900 give
            // 180.
            width = this@SuggestionView.width - holeEndX
        }
        binding.endView.layoutParams = endParams
        binding.endView.translationY = holeTopY.toFloat()
        binding.endView.visibility = View.GONE
        binding.endView.visibility = if (endParams.height != 0 && endParams.width != 0) View.VISIBLE else View.GONE

        val startParams = (binding.startView.layoutParams as LayoutParams).apply {
            height = holeBottomY - holeTopY
            width = holeStartX
        }
        binding.startView.layoutParams = startParams
        // The side pieces are moved down to the hole's top by translation, not by margins.
        binding.startView.translationY = holeTopY.toFloat()
        binding.startView.visibility = if (startParams.height != 0 && startParams.width != 0) View.VISIBLE else View.GONE

        val bottomParams = (binding.bottomView.layoutParams as LayoutParams).apply {
            // Fills the space below the hole, e.g. a height of 1920 and holeBottomY of 1500 give
            // 420.
            height = this@SuggestionView.height - holeBottomY
        }
        binding.bottomView.layoutParams = bottomParams
        binding.bottomView.visibility = if (bottomParams.height != 0 && bottomParams.width != 0) View.VISIBLE else View.GONE

        val circleParams = (binding.holeView.layoutParams as LayoutParams).apply {
            height = holeBottomY - holeTopY
            width = holeEndX - holeStartX
        }
        binding.holeView.layoutParams = circleParams
        binding.holeView.translationX = holeStartX.toFloat()
        binding.holeView.translationY = holeTopY.toFloat()
        binding.holeView.setOnClickListener(clickListener)

        // Each label is reset to GONE on every call, so a null value hides text left over from an
        // earlier call.
        binding.text.visibility = View.GONE
        text?.let {
            binding.text.text = it
            binding.text.visibility = View.VISIBLE
        }

        binding.subtleText.visibility = View.GONE
        subtleText?.let {
            binding.subtleText.text = it
            binding.subtleText.visibility = View.VISIBLE
        }

        refresh()
    }
}
