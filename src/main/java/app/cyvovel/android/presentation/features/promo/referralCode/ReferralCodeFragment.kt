/*
 * Shows the user's credit balance and referral promo code and lets them share an invite text. On
 * view creation it fills placeholder texts, subscribes to the view model's failure and
 * user-and-pricing streams, then asks for user details. The data handler replaces the placeholders
 * and wires the share button. The binding is held through autoClearOnDestroyValue and is read
 * null-safely throughout.
 */
package app.cyvovel.android.presentation.features.promo.referralCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentReferralCodeBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.getPlainString
import app.cyvovel.android.presentation.common.ext.getStringWithParams
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralCodeFragment : BaseFragment() {

    private val viewModel: ReferralCodeViewModel by viewModel()
    private var binding by autoClearOnDestroyValue<FragmentReferralCodeBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferralCodeBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Sitting in onResume, the screen-opened event fires on every return to the screen, not
        // only on first creation.
        analytics().trackEvent(TrackingEvent.referralCodeScreenOpened())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder texts stay visible until user data arrives; the no-credits string has its
        // "~" characters stripped for this placeholder only.
        binding?.d?.text = getPlainString(R.string.promo_no_credits).replace("~", "")
        binding?.f?.text = getPlainString(R.string.promo_invite_friends_share)
        binding?.e?.text = "---"

        with(viewModel) {
            // Both observers are attached before requestUserDetails is called, so the handlers are
            // in place when the result is posted.
            observeFailure(failure, ::handleFailure)
            observe(userAndPricingEvent, ::handleUserAndCreditsData)
        }
        viewModel.requestUserDetails()
    }

    private fun handleFailure(failure: Failure?) {
        baseActivity().showFailure(failure)
    }

    private fun handleUserAndCreditsData(data: UserAndPricing?) {
        data ?: return

        // A null credit count is treated as 0, so null or 0 shows the no-credits text, while for
        // example 5 fills promo_credits with the formatted credit value.
        binding?.d?.text = if ((data.user.credits ?: 0) > 0) {
            val params = mutableMapOf("credit" to data.user.formatCredits())
            getStringWithParams(R.string.promo_credits, params)
        } else {
            getPlainString(R.string.promo_no_credits)
        }
        binding?.d?.fadeIn()

        // The invite amount falls back to "---" when pricing is missing or has no amount.
        val invitePriceParams = mutableMapOf(
            "amount" to (data.pricing?.let { pricing -> pricing.amount?.let { pricing.format(it) } } ?: "---")
        )
        binding?.b?.text = getStringWithParams(
            R.string.promo_invite_friends_amount_description,
            invitePriceParams
        )

        val shareTextParams = mutableMapOf(
            "promocode" to (data.user.promoCode ?: "---"),
            "amount" to (data.pricing?.let { pricing -> pricing.bonus?.let { pricing.format(it) } } ?: "---")
        )
        // The share text is built once per data delivery and captured by the click listener below,
        // so a later delivery replaces both the text and the listener.
        val text = getStringWithParams(R.string.promo_share_text, shareTextParams)
        binding?.e?.text = data.user.promoCode ?: "---"
        binding?.c?.setOnClickListener {
            ShareCompat.IntentBuilder.from(requireActivity())
                .setText(text)
                .setType("text/plain")
                .startChooser()

            analytics().trackEvent(TrackingEvent.referralCodeShared())
        }
    }

    companion object
}
