/*
 * Shows a trip summary as a frameless, full-screen dialog filled once in onViewCreated from the
 * optional TripDetailArgs in navArgs. It shows the price, a description with one highlighted
 * stretch, a row per coin reward, and optional duration and coin totals. The description text and
 * the detail button both navigate to the trips screen with the trip id. With no coin rewards, a
 * placeholder row appears and, five seconds later, onboarding starts while the close button shows
 * loading, which onPause clears. Every dismissal of the dialog reports to the shared MainViewModel
 * through onDismiss.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import app.cyvovel.android.presentation.common.ext.localizedStringById
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentTripDetailBinding
import app.cyvovel.android.databinding.LayoutCoinRowContrastBinding
import app.cyvovel.android.presentation.common.base.autoClearOnDestroy
import app.cyvovel.android.presentation.common.base.BaseDialogFragment
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.formatText
import app.cyvovel.android.presentation.common.ext.resolveSpannedText
import app.cyvovel.android.presentation.common.ext.resolveText
import app.cyvovel.android.presentation.common.ext.addViewToFlow
import app.cyvovel.android.presentation.common.ext.resetFlow
import app.cyvovel.android.presentation.common.ext.tint
import app.cyvovel.android.presentation.common.ext.findSpanRange
import app.cyvovel.android.presentation.common.ext.runAfterDelay
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TripDetailFragment : BaseDialogFragment() {

    /**
     * Nullable, so every access below goes through ?. or requireNotNull.
     */
    private var binding by autoClearOnDestroy<FragmentTripDetailBinding>()
    private val navArgs: TripDetailFragmentArgs by navArgs()
    private var dismissAction: (() -> Unit)? = null

    // Shared ViewModel
    private val mainViewModel: MainViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the standard dialog frame so the layout and the given style draw the sheet
        // themselves.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialog_Dimmable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTripDetailBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onStart() {
        super.onStart()
        (dialog)?.apply {
            window?.apply {
                // Done in onStart, when the dialog and its window exist, so the sheet covers the
                // whole screen instead of wrapping its content.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the bundle had no "args" entry; the reads below then skip their views, except
        // price, which reaches formatText as null.
        val args = navArgs.args

        binding?.textPrice?.text = formatText(R.string.trip_overview_price_title, mapOf("price" to args?.price))
        binding?.textPrice?.fadeIn()

        binding?.textDescription?.text = localizedStringById(R.string.trip_overview_description)
        // The plain text must be set first because the marker range is looked up in the view's
        // current text.
        val spanRange = binding?.textDescription?.findSpanRange("~")
        val spannableString = binding?.textDescription?.text?.let { SpannableString.valueOf(it) }
        if (spanRange != null && spannableString != null) {
            // All three spans cover the same range; INCLUSIVE_EXCLUSIVE lets text inserted at the
            // start take the style but not text added at the end.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(UnderlineSpan(), spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.white, null)), spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding?.textDescription?.text = spannableString
        binding?.textDescription?.setOnClickListener { view -> this.openTripDetail(args, view) }

        binding?.buttonDetail?.text = localizedStringById(R.string.trip_overview_detail_button)
        binding?.buttonDetail?.setOnClickListener { view -> this.openTripDetailButton(args, view) }
        binding?.buttonClose?.text = localizedStringById(R.string.trip_overview_close_button)
        // The close layout and the close button end in the same dismiss path.
        binding?.layoutClose?.setOnClickListener { view -> this.onCloseClick(view) }
        binding?.buttonClose?.setOnClickListener { view -> this.onDismissClick(view) }
        binding?.textRewardsTitle?.text = localizedStringById(R.string.trip_overview_coin_label)

        binding?.flowCoins?.resetFlow()
        ( args?.coinRewards?.takeIf { it.isNotEmpty() })?.let { coinRewards ->
            coinRewards
                .forEach { (scan, receiver) ->
                    val itemBinding = LayoutCoinRowContrastBinding.inflate(layoutInflater, binding?.root, false)
                    // Each reward pair is split as (scan, receiver); toInt() drops any fraction if
                    // scan is a floating type, so 12.7 shows as 12.
                    itemBinding.labelPerson.text = receiver
                    itemBinding.coinRowAmount.coinRowAmount.text = scan.toInt().toString()
                    binding?.flowCoins?.addViewToFlow(itemBinding.root)
                }
        } ?: run {
            // Reached when coinRewards is null or empty: one placeholder row with a message
            // instead of amounts.
            val itemBinding = LayoutCoinRowContrastBinding.inflate(layoutInflater, binding?.root, false)
            itemBinding.labelPerson.text = resolveSpannedText(
                requireContext(),
                R.string.trip_overview_no_coins,
                mapOf(),
                {},
                "~",
                R.color.white
            )
            // Runs 5,000 ms later, so the fragment may be detached or its view gone by then; the
            // guard stops requireActivity from throwing.
            itemBinding.root.runAfterDelay(5_000L) {
                if (binding == null || !isAdded) return@runAfterDelay
                binding?.buttonClose?.setLoading(true)

                OnboardingActivity.start(requireActivity(), "loyalty_onboarding_coins")
            }
            // Both coin badges get the stone tint to mark the zero-reward state.
            binding?.layoutOverview?.layoutCoinValue?.coinRowAmount?.background?.tint(resources.getColor(R.color.stone, null))
            itemBinding.coinRowAmount.coinRowAmount.background.tint(resources.getColor(R.color.stone, null))
            itemBinding.coinRowAmount.coinRowAmount.text = "0"
            // The amount is set to "0" but hidden, so the placeholder row shows only the message.
            itemBinding.coinRowAmount.coinRowAmount.visibility = View.GONE
            binding?.flowCoins?.addViewToFlow(itemBinding.root)
        }

        binding?.groupContent?.visibility = View.VISIBLE
        // Duration and coin total are optional; their rows are made visible only when the value is
        // present.
        args?.duration?.let { time ->
            binding?.layoutTime?.labelParameter?.text = localizedStringById(R.string.trip_overview_minutes)
            binding?.layoutTime?.textValue?.text = time
            binding?.layoutTime?.root?.visibility = View.VISIBLE
        }
        args?.coins?.let { coins ->
            binding?.layoutOverview?.labelParameter?.text = localizedStringById(R.string.trip_overview_coins)
            binding?.layoutOverview?.layoutCoinValue?.coinRowAmount?.text = coins
            binding?.layoutOverview?.layoutCoinValue?.coinRowAmount?.visibility = View.VISIBLE
            binding?.layoutOverview?.root?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the loading state set by the delayed onboarding launch once another screen covers
        // this one.
        binding?.buttonClose?.setLoading(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismissal, including the close controls' dismiss() calls.
        mainViewModel.onTripDetailDismissed()
    }

    private fun onCloseClick(view: View) {
        dismissAction?.invoke()
        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismissAction?.invoke()
        dismiss()
    }

    private fun openTripDetailButton(args: TripDetailArgs?, view: View) {
        // tripId may be null here when args is null, and is passed on unchanged.
        val navDirections = TripDetailFragmentDirections.actionToTripsActivity(args?.tripId)
        findNavController().navigate(navDirections)
    }

    private fun openTripDetail(args: TripDetailArgs?, view: View) {
        val navDirections = TripDetailFragmentDirections.actionToTripsActivity(args?.tripId)
        findNavController().navigate(navDirections)
    }

}
