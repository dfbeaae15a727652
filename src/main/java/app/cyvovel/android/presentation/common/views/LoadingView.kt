/*
 * Turns a button into a loading indicator. setLoading(true) keeps the view enabled, detaches its
 * click listener and starts three staggered pulses on the dots of a layer drawable, which onDraw
 * centres over the button while loading is true. setLoading(false) ends the animation and restores
 * the enabled flag and click listener. The setEnabled and setOnClickListener overrides record the
 * caller's values in prevEnabled and prevClickListener, so changes made during loading are applied
 * when it stops rather than lost.
 */
package app.cyvovel.android.presentation.common.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.tintDrawable

open class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var animatorSet: AnimatorSet? = null
    /**
     * The cast requires ic_loading to be a layer list, because the animators look up its layers by
     * the loader_dot ids.
     */
    private val loadingDrawable = resources.getDrawable(R.drawable.ic_loading, null) as LayerDrawable
    var currentLoadingDrawable = loadingDrawable
    private var loading = false
    var prevClickListener: View.OnClickListener? = null
    private val minAlpha = 0.25f
    private val maxAlpha = 1f

    var prevEnabled = isEnabled

    private fun startLoadingAnimation() {
        // isSelected marks an animation that is already running, so a repeated start keeps the
        // enabled state saved by the first call instead of the forced true.
        if (!isSelected) {
            prevEnabled = isEnabled
            // Calls the base setter directly so the override does not overwrite prevEnabled with
            // true.
            super.setEnabled(true)
        }
        isSelected = true
        // Goes to the base class so prevClickListener stays stored for restoring, and clicks do
        // nothing while loading.
        super.setOnClickListener(null)
        if (context != null) {
            // Ends any earlier set so a second start does not leave two sets updating the same
            // drawable.
            animatorSet?.end()
            animatorSet = AnimatorSet()
            val currentTextColor = textColors.defaultColor
            // Each dot fades from 0.25 to 1 and back; on the 0 to 255 scale, 0.25 becomes 63 and 1
            // becomes 255.
            ValueAnimator.ofFloat(minAlpha, maxAlpha, minAlpha).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    (currentLoadingDrawable.mutate() as LayerDrawable)
                        .findDrawableByLayerId(R.id.loader_dot_0)
                        .tintDrawable(currentTextColor)
                        .setAlpha((alpha * 255).toInt())
                }
            }.also { animatorSet?.playTogether(it) }

            ValueAnimator.ofFloat(minAlpha, maxAlpha, minAlpha).apply {
                repeatCount = ValueAnimator.INFINITE
                // Starts 200 ms after the first dot, and the third starts after 400 ms, so the
                // pulse travels across the dots.
                startDelay = 200L
                addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    (currentLoadingDrawable.mutate() as LayerDrawable)
                        .findDrawableByLayerId(R.id.loader_dot_1)
                        .tintDrawable(currentTextColor)
                        .setAlpha((alpha * 255).toInt())
                }
            }.also { animatorSet?.playTogether(it) }

            ValueAnimator.ofFloat(minAlpha, maxAlpha, minAlpha).apply {
                repeatCount = ValueAnimator.INFINITE
                startDelay = 400L
                addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    (currentLoadingDrawable.mutate() as LayerDrawable)
                        .findDrawableByLayerId(R.id.loader_dot_2)
                        .tintDrawable(currentTextColor)
                        .setAlpha((alpha * 255).toInt())
                    // Only this last animator invalidates, so the view redraws once per frame for
                    // all three dots.
                    invalidate()
                }
            }.also { animatorSet?.playTogether(it) }
        }

        // The set's duration applies to every child, so each fade in and out takes 600 ms.
        animatorSet?.duration = 600L
        animatorSet?.start()
    }

    private fun stopLoadingAnimation() {
        isSelected = false
        animatorSet?.end()
        animatorSet = null
        // Restores the values recorded before loading or set through the overrides during it.
        super.setEnabled(prevEnabled)
        super.setOnClickListener(prevClickListener)
        invalidate()
    }

    fun isLoading() = loading

    fun setLoading(value: Boolean) {
        if (value) startLoadingAnimation() else stopLoadingAnimation()
        // onDraw and setOnClickListener read this flag to decide whether to draw the dots and
        // whether to attach a listener.
        loading = value
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Recorded so that stopLoadingAnimation restores it, even if this call came while loading.
        prevEnabled = enabled
    }

    override fun setOnClickListener(l: OnClickListener?) {
        prevClickListener = l
        // While loading, the listener is only stored, and stopLoadingAnimation attaches it later.
        if (!loading) super.setOnClickListener(l)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            // Centres the drawable: with a width of 100 and an intrinsic width of 40, left is 30
            // and right is 70.
            currentLoadingDrawable.setBounds(
                (measuredWidth - currentLoadingDrawable.intrinsicWidth) / 2,
                (measuredHeight - currentLoadingDrawable.intrinsicHeight) / 2,
                measuredWidth - (measuredWidth - currentLoadingDrawable.intrinsicWidth) / 2,
                measuredHeight - (measuredHeight - currentLoadingDrawable.intrinsicHeight) / 2
            )
            currentLoadingDrawable.draw(canvas)
        }
    }
}
