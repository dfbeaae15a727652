/*
 * Shows a success screen after a redemption, filling a shared success layout with localized texts
 * and the values carried in the navigation arguments. onCreateView inflates the binding and
 * onViewCreated fills it, so the view fields are only touched once the view exists. Only the
 * title, the description, the action button and, when an amount is present, the start label and
 * value stay visible. The button finishes the hosting activity rather than navigating back.
 */
package app.cyvovel.android.presentation.features.message.referralSuccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSuccessDefaultBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.animateAmount
import app.cyvovel.android.presentation.common.ext.animateTitle
import app.cyvovel.android.presentation.common.ext.localizedStringById

class MessageReferralSuccessFragment : BaseFragment() {

    private val args: MessageReferralSuccessFragmentArgs by navArgs()

    private var binding: LayoutSuccessDefaultBinding? by autoClearOnDestroyValue(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSuccessDefaultBinding.inflate(inflater, container, false)
        // requireNotNull turns the nullable property into the non-null root this method must
        // return, and throws IllegalStateException if the property reads null.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local shadows the property and holds the nullable payload. If it is null, the name
        // placeholder gets null and the amount row is hidden.
        val args = this.args.args

        binding?.title?.text = localizedStringById(R.string.promo_redeemed_title)
        binding?.title?.animateTitle()

        // The "name" key fills the placeholder in the description string with the redeemer.
        val params = mutableMapOf("name" to args?.redeemedBy)
        binding?.description?.text = localizedStringById(R.string.promo_redeemed_by_description, params)

        binding?.button?.text = localizedStringById(R.string.promo_redeemed_button)
        binding?.startLabel?.text = localizedStringById(R.string.promo_redeemed_amount_title)
        binding?.endLabel?.text = localizedStringById(R.string.promo_redeemed_date_title)

        // With the close button hidden, the main button is the only exit offered, and it ends the
        // whole activity.
        binding?.closeButton?.visibility = View.GONE
        binding?.button?.setOnClickListener { finishActivity(it) }

        // Set amount.
        if (args?.amount != null) {
            // The formatted amount is wrapped in tildes, so "5.00" is shown as "~5.00~".
            binding?.startValue?.text = "~${args.formattedAmount}~"
            binding?.startValue?.animateAmount()
        } else {
            binding?.startLabel?.visibility = View.GONE
            binding?.startValue?.visibility = View.GONE
        }

        // The middle and end rows are always hidden, so the end label text set above is never
        // visible.
        binding?.middleLabel?.visibility = View.GONE
        binding?.middleValue?.visibility = View.GONE
        binding?.endLabel?.visibility = View.GONE
        binding?.endValue?.visibility = View.GONE
    }

    /**
     * The view parameter exists only so the function matches the click listener's argument.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun finishActivity(view: View) {
        requireActivity().finish()
    }
}
