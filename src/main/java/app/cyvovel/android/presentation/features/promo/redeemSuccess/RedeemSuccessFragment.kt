/*
 * Shows a full-screen, frameless dialog that confirms a redeemed promo, filling a shared success
 * layout from navigation arguments. onCreate sets the dialog style, onCreateView inflates the
 * binding, onStart stretches the dialog window, and onViewCreated sets the texts and hides any row
 * whose value is absent. The close and done buttons both pop the back stack. Only the done button,
 * and each resume of the screen, send analytics events.
 */
package app.cyvovel.android.presentation.features.promo.redeemSuccess

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSuccessDefaultBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.ext.formatText
import app.cyvovel.android.presentation.common.ext.string

class RedeemSuccessFragment : BaseFragment() {

    /**
     * Navigation arguments, read lazily from the fragment's arguments bundle. The nested args
     * object and each of its fields may be null, hence the safe calls below.
     */
    private val viewModel: RedeemSuccessFragmentArgs by navArgs()
    /**
     * Nullable binding, assigned in onCreateView. Every later access uses a safe call, so a
     * missing binding turns each UI assignment into a no-op.
     */
    private var binding by autoClearedOnDestroy<LayoutSuccessDefaultBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is set in onCreate, before the dialog is built, so the frameless FragmentDialog
        // theme applies to it.
        setStyle(STYLE_NO_FRAME, R.style.FragmentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSuccessDefaultBinding.inflate(inflater, container, false)
        // requireNotNull throws if the delegate does not hand back the binding that was just
        // assigned.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume, so the shown event fires every time the screen returns to the
        // foreground, not only on first display.
        analytics.track(AnalyticsEvents.redeemSuccessShown())
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists. The safe calls skip this when there is
        // no dialog or window.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = viewModel.args

        // Title
        binding?.title?.text = args?.title
        // formatText is called after the text is set, so it works on the title just assigned.
        binding?.title?.formatText()

        // Description
        binding?.description?.text = args?.description

        // Positive label
        binding?.positiveButton?.text = string(R.string.redeem_success_button_home)

        // Subscribe label
        binding?.secondaryButton?.text = string(R.string.redeem_success_button_subscribe)

        // Expiring title
        binding?.expiringTitle?.text = string(R.string.redeem_success_expiring_date_title)

        // max uses title
        binding?.maxUsesTitle?.text = string(R.string.redeem_success_max_uses_title)

        binding?.closeButton?.setOnClickListener { navigateBack() }
        binding?.positiveButton?.setOnClickListener { onDoneClicked() }

        // The subscribe button and its container stay hidden in this flow, even though its label
        // is set above.
        binding?.secondaryButton?.visibility = View.GONE
        binding?.secondaryView?.visibility = View.GONE

        // The run branch executes only when args or maxUses is null, because the let block returns
        // Unit, not null. A missing value therefore hides both the title and value views.
        args?.maxUses?.let {
            binding?.maxUsesValue?.text = it
        } ?: run {
            binding?.maxUsesTitle?.visibility = View.GONE
            binding?.maxUsesValue?.visibility = View.GONE
        }

        // Same pattern as maxUses: a null validUntil hides both the expiry title and its value.
        args?.validUntil?.let {
            binding?.expiringValue?.text = it
        } ?: run {
            binding?.expiringTitle?.visibility = View.GONE
            binding?.expiringValue?.visibility = View.GONE
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onDoneClicked() {
        // Unlike the close button, this path also records a done event after popping the back
        // stack.
        findNavController().popBackStack()
        analytics.track(AnalyticsEvents.redeemSuccessDone())
    }
}
