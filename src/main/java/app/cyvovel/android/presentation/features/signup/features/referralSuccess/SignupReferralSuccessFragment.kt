/*
 * Shows the referral success screen. It inflates the shared success layout, fills the texts from
 * the navigation args, and hides each label and value pair whose value is missing. When the screen
 * resumes, it removes the referral code step from the signup activity's list of fragment ids. The
 * main button passes control to navigateToNextStep from the base signup fragment.
 */
package app.cyvovel.android.presentation.features.signup.features.referralSuccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSuccessDefaultBinding
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.animateCheckedDelayed
import app.cyvovel.android.presentation.common.ext.animateStrikeBehind
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment

class SignupReferralSuccessFragment : BaseSignupFragment() {

    private val args: SignupReferralSuccessFragmentArgs by navArgs()
    private var binding by autoClearOnDestroyValue<LayoutSuccessDefaultBinding?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSuccessDefaultBinding.inflate(inflater, container, false)
        // requireNotNull returns the root of the binding assigned on the line above and throws
        // only if that binding is null.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Drop the referral code step so it cannot be returned to
        val currentFragmentIndex = signupActivity.fragmentIds.indexOf(R.id.signupReferralCodeFragment)
        // indexOf gives -1 once the step is gone, for example on a later onResume, and this guard
        // keeps -1 away from removeAt.
        if (currentFragmentIndex != -1) {
            signupActivity.fragmentIds.removeAt(currentFragmentIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // safeArgs is null when no args were passed. Every use below goes through ?., so the texts
        // are then set to null and each optional row falls into its hiding branch.
        val safeArgs = args.args

        binding?.title?.text = safeArgs?.title
        binding?.title?.animateCheckedDelayed()

        binding?.description?.text = safeArgs?.description

        binding?.button?.text = safeArgs?.button

        binding?.startLabel?.text = safeArgs?.amountLabel

        binding?.middleLabel?.text = safeArgs?.maxUsesLabel

        binding?.endLabel?.text = safeArgs?.validUntilLabel

        // INVISIBLE hides the close button but keeps its space in the layout, unlike GONE.
        binding?.closeButton?.visibility = View.INVISIBLE

        binding?.button?.setOnClickListener {
            navigateToNextStep()
        }

        // amount must be both non-null and non-empty to be shown, while maxUses and validUntil
        // below are checked only for null, so an empty string still shows their rows.
        if (!safeArgs?.amount.isNullOrEmpty()) {
            // The !! cannot fail here because the check above only passes when safeArgs is
            // non-null. The value is wrapped in tildes, so "10" becomes "~10~", before
            // animateStrikeBehind runs.
            binding?.startValue?.text = "~${safeArgs!!.amount}~"
            binding?.startValue?.animateStrikeBehind()
        } else {
            binding?.startLabel?.visibility = View.GONE
            binding?.startValue?.visibility = View.GONE
        }

        if (safeArgs?.maxUses != null) {
            binding?.middleValue?.text = safeArgs.maxUses
        } else {
            binding?.middleLabel?.visibility = View.GONE
            binding?.middleValue?.visibility = View.GONE
        }

        if (safeArgs?.validUntil != null) {
            binding?.endValue?.text = safeArgs.validUntil
        } else {
            binding?.endLabel?.visibility = View.GONE
            binding?.endValue?.visibility = View.GONE
        }
    }
}
