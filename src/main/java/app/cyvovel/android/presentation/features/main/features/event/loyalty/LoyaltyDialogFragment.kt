/*
 * Shows a full-screen, frameless dialog built from one navigation argument: titles, a description,
 * extra description rows, a button and a coin progress bar. onViewCreated records each showing in
 * shared preferences, inflates the progress stub, fills the text views and wires the close icon
 * and the button, both of which dismiss the dialog. When the argument asks for a celebration, the
 * stub's inflate listener schedules startCoins, which adds coin images behind the content and
 * hands each one to animateCoin after layout. The argument's onDismissListener runs from
 * onDismiss, so it fires on every dismissal, not only on button taps.
 */
package app.cyvovel.android.presentation.features.main.features.event.loyalty

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutCoinProgressBinding
import app.cyvovel.android.databinding.LayoutDialogOverlayLightBinding
import app.cyvovel.android.databinding.LayoutSummaryRowLightBinding
import app.cyvovel.android.presentation.common.base.BaseDialogFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.ext.addReferencedView
import app.cyvovel.android.presentation.common.ext.goneIfEmpty
import app.cyvovel.android.presentation.common.ext.removeReferencedViews
import app.cyvovel.android.presentation.common.ext.runIfAdded
import app.cyvovel.android.presentation.common.ext.startHighlight
import app.cyvovel.android.presentation.common.ext.stopHighlight

import kotlin.random.Random

import org.koin.android.ext.android.inject

class LoyaltyDialogFragment : BaseDialogFragment() {

    private val navArgs: LoyaltyDialogFragmentArgs by navArgs()
    private val sharedPreferences: SharedPreferences by inject()
    private var binding: LayoutDialogOverlayLightBinding? by autoClearedOnDestroy(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomSheetDialog_Dimmable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutDialogOverlayLightBinding.inflate(inflater, container, false)

        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Counts showings under APP_REVIEW_TRIGGERS; a missing key reads as 0, so the first
        // showing stores 1.
        val reviewTriggers = sharedPreferences.getInt("APP_REVIEW_TRIGGERS", 0)
        sharedPreferences.edit().putInt("APP_REVIEW_TRIGGERS", reviewTriggers + 1).apply()

        val args = navArgs.loyaltyDialogArgs

        // The layout and the inflate listener must be set before inflate() below, because the
        // listener only runs during inflation.
        binding?.progressStub?.setLayoutResource(R.layout.layout_coin_progress)

        binding?.progressStub?.setOnInflateListener { _, view ->
            val binding = LayoutCoinProgressBinding.bind(view)

            // Fill is the current amount over the maximum as a whole percent, truncated: 30 of 120
            // coins gives 25. Without both amounts the bar shows full.
            val percentage = if (args?.currentCoinAmount != null && args.maxCoinAmount != null) {
                ((args.currentCoinAmount.toFloat() / args.maxCoinAmount) * 100).toInt()
            } else {
                100
            }

            binding.progressBar.progress = percentage

            if (args?.celebratoryAnimation != true) return@setOnInflateListener

            // Coins start 100 ms after inflation and go through runIfAdded rather than starting
            // inside the listener.
            binding.root.postDelayed({ runIfAdded { startCoins() } }, 100L)
        }

        binding?.progressStub?.inflate()
        binding?.progressStub?.visibility = View.VISIBLE

        // Makes the progress area square inside the scroll container.
        binding?.progressStub?.let {
            ConstraintSet().apply {
                clone(binding?.scrollInnerContainer)
                setDimensionRatio(it.id, "1:1")
                applyTo(binding?.scrollInnerContainer)
            }
        }

        // The progress area's height is a fifth of the screen height, for example 400 px on a 2000
        // px screen.
        val h = resources.displayMetrics.heightPixels
        binding?.progressStub?.layoutParams?.height = (h * 0.2).toInt()

        binding?.title?.text = args?.title

        binding?.title?.goneIfEmpty()

        // Only an explicit true highlights the title; false or missing args stop any highlight.
        if (args?.checkTitle == true) {
            binding?.title?.startHighlight()
        } else {
            binding?.title?.stopHighlight()
        }

        binding?.secondaryTitle?.text = args?.secondaryTitle
        binding?.secondaryTitle?.goneIfEmpty()
        binding?.description?.text = args?.description
        binding?.description?.movementMethod = LinkMovementMethod.getInstance()
        binding?.description?.goneIfEmpty()

        binding?.button?.text = args?.buttonText

        binding?.closeIcon?.setOnClickListener {
            dismiss()
        }

        // New rows replace any rows the holder already references, and empty strings are skipped.
        // The holder is shown whenever the list is non-empty, even if every entry was empty.
        if (!args?.secondaryDescriptions.isNullOrEmpty()) {
            binding?.secondaryDescriptionHolder?.removeReferencedViews()

            args?.secondaryDescriptions
                ?.filter { it.isNotEmpty() }
                ?.forEach { description ->
                    LayoutSummaryRowLightBinding.inflate(layoutInflater, binding?.root, false).let { descriptionView ->
                        descriptionView.summaryText.text = description
                        binding?.secondaryDescriptionHolder?.addReferencedView(descriptionView.root)
                    }
                }

            binding?.secondaryDescriptionHolder?.visibility = View.VISIBLE
        }

        // The caller's click callback runs before dismissal, and onDismiss then also runs the
        // dismiss callback.
        binding?.button?.setOnClickListener {
            args?.buttonClickListener?.onClick()
            dismiss()
        }
    }

    /**
     * Creates 201 coins (0..200 inclusive), each inserted at index 0 so it draws beneath the
     * existing content. Size is a tenth of the screen width, using integer division, times a
     * random factor from 0.5 to 1.5: on a 1080 px screen, 108 px becomes 54 to 162 px. Coins stay
     * invisible until animateCoin places them, and post defers that call so the measured sizes are
     * known.
     */
    private fun startCoins() {
        var r = (0..200)

        r.forEach {
            val coin = ImageView(requireContext()).apply {
                id = View.generateViewId()
                setImageResource(R.drawable.ic_coin)
            }

            binding?.root?.addView(coin, 0)

            coin.visibility = View.INVISIBLE

            val w = resources.displayMetrics.widthPixels
            val h = resources.displayMetrics.heightPixels
            val s = w / 10 * (Random.nextDouble(0.5, 1.5))
            val i = it

            coin.layoutParams.width = s.toInt()
            coin.layoutParams.height = s.toInt()

            coin.post { animateCoin(coin, w, h, s, i) }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        navArgs.loyaltyDialogArgs?.onDismissListener?.onClick()
    }

    override fun onStart() {
        super.onStart()

        // The window is set to match its parent in both directions on every start.
        val dialog: Dialog? = dialog
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        dialog?.window?.setLayout(width, height)
    }

    override fun onPause() {
        super.onPause()

        findNavController().y()
    }

    // The coin falls from above the screen while spinning and fading out
    private fun animateCoin(coin: ImageView, width: Int, height: Int, size: Double, index: Int) {
        // The horizontal start reaches one coin width past either edge. Vertical travel runs from
        // two coin heights above the top at progress 0 to the bottom edge at progress 1, because y
        // adds back the offset that the update subtracts.
        val x = Random.nextInt(-coin.measuredWidth, width + coin.measuredWidth)
        val y = height + (2 * coin.measuredHeight)
        val r = Random.nextDouble(0.0, 360.0).toFloat()
        // Picks the spin direction at random: clockwise or counter-clockwise.
        val d = if (Random.nextBoolean()) 1f else -1f

        coin.translationX = x.toFloat()
        coin.translationY = y.toFloat()
        coin.rotation = r
        coin.visibility = View.VISIBLE

        ValueAnimator.ofFloat(0f, 1f).apply {
            // Duration is screen height times 100 over coin size, so bigger coins fall faster: a
            // 2000 px height and a 108 px coin give about 1851 ms. The start delay is a random 0
            // to 9 ms times the coin's index, so the last coins can wait up to 1.8 s.
            duration = (height * 100 / size).toLong()
            startDelay = Random.nextLong(0L, 10L) * index
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                // Each coin turns twice in its chosen direction and fades to fully transparent as
                // it falls.
                val rotation = progress * 360f * 2f * d

                coin.rotation = r + rotation
                coin.translationY = y * progress - (2 * coin.measuredHeight)
                coin.alpha = 1f - progress
            }
        }.start()
    }
}
