/*
 * Runs the signup step where the user may enter a referral code, submit it or skip it. Submitting
 * by button or keyboard sends the text to a view model shared with the other signup screens. The
 * fragment then watches that view model for failures, loading, a redeemed promotion and a list of
 * active promos. A successful redemption navigates to a success screen whose texts depend on
 * whether the result is a promo or a credit. Active promos are drawn as rows in a section added
 * below the input at view creation.
 */
package app.cyvovel.android.presentation.features.signup.features.referralCode

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutBasicRecyclerRowBinding
import app.cyvovel.android.databinding.LayoutSimpleActivePromoBinding
import app.cyvovel.android.databinding.LayoutSingleInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.promo.models.Promotional
import app.cyvovel.android.domain.features.promo.models.UserPromo
import app.cyvovel.android.domain.features.users.models.UserCredit
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.stringRes
import app.cyvovel.android.presentation.common.ext.formatDate
import app.cyvovel.android.presentation.common.ext.errorMessageOf
import app.cyvovel.android.presentation.common.ext.animateIn
import app.cyvovel.android.presentation.common.ext.setOnActionDone
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import app.cyvovel.android.presentation.features.signup.features.referralSuccess.SignupReferralSuccessArgs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupReferralCodeFragment : BaseSignupFragment() {
    private var binding: LayoutSingleInputBinding? by autoClearOnDestroyValue()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the same instance is shared with
     * the other signup fragments.
     */
    private val viewModel: BaseSignupViewModel by sharedViewModel()
    /**
     * Assigned only at the end of onViewCreated; handleUserPromoData reads it, so promo data must
     * not be delivered before then.
     */
    private lateinit var activePromoBinding: LayoutSimpleActivePromoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSingleInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including when the user comes back to this screen, not only on
        // the first display.
        tracking.trackEvent(TrackingEvent.referralView())
        viewModel.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            title.text = stringRes(R.string.signup_referral_title)
            title.visibility = View.VISIBLE
            title.animateIn()
            description.text = stringRes(R.string.signup_referral_description)
            description.visibility = View.VISIBLE
            input.hint = stringRes(R.string.signup_referral_code_placeholder)
            // Plain text that the keyboard capitalises letter by letter, with suggestions turned
            // off.
            input.edittext?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // The Done action only records an event; submitting is handled by the editor-action
            // listener below.
            input.edittext?.setOnActionDone {
                tracking.trackEvent(TrackingEvent.referralInputDone())
            }
            input.edittext?.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // no-op
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // no-op
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Any edit clears the error left by an earlier failed submission, so it
                        // never stays next to changed text.
                        binding?.input?.setErrorWithIcon(null)
                    }
                }
            )
            skipButton.text = stringRes(R.string.signup_referral_skip_button)
            skipButton.visibility = View.VISIBLE
            skipButton.setOnClickListener { onSkipClicked() }
            continueButton.text = stringRes(R.string.signup_referral_continue_button)
        }

        observeFailure(viewModel.failureEvent, ::handleFailure)
        observe(viewModel.loadingLiveData, ::handleLoadingState)
        observe(viewModel.referralCodeSuccessData, ::handleReferralCodeSuccessData)
        observe(viewModel.userPromoData, ::handleUserPromoData)

        // One submit routine used by both the button and the keyboard action: close the keyboard,
        // send the current text, then record the event.
        val provideInput: () -> Unit = {
            hideKeyboard()
            viewModel.submitReferralCode(binding?.input?.edittext?.text.toString())
            tracking.trackEvent(TrackingEvent.referralContinue())
        }

        binding?.continueButton?.setOnClickListener { onSubmitClicked(provideInput) }
        // The listener's return value tells the platform whether the action was consumed; see
        // onEditorAction.
        binding?.input?.edittext?.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(
                provideInput,
                actionId
            )
        }

        // Inflated straight into the root (attachToRoot is true). It gets a generated id so the
        // constraint layout can point its content id at it. The title and holder stay hidden until
        // a non-empty promo list arrives.
        activePromoBinding = LayoutSimpleActivePromoBinding.inflate(layoutInflater, binding?.root, true)
        with(activePromoBinding) {
            root.id = View.generateViewId()
            promoReferralTitle.text = stringRes(R.string.signup_referral_active_promos_title)
            simpleActivePromoHolder.removeAllViews()
            binding?.referralCodeConstraintLayout?.setContentId(root.id)
            promoReferralTitle.visibility = View.GONE
            simpleActivePromoHolder.visibility = View.GONE
        }
    }

    /**
     * Moves on without sending any code, then records the skip.
     */
    private fun onSkipClicked() {
        proceedToNextStep()
        tracking.trackEvent(TrackingEvent.referralSkip())
    }

    private fun onSubmitClicked(provideInput: () -> Unit) {
        provideInput()
    }

    private fun onEditorAction(provideInput: () -> Unit, actionId: Int): Boolean {
        // Only IME_ACTION_NEXT submits; every other action id is ignored. Returning false leaves
        // the action unconsumed, so the platform's default handling still runs.
        when {
            actionId == EditorInfo.IME_ACTION_NEXT -> provideInput()
        }
        return false
    }

    private fun handleFailure(failure: Failure?) {
        // Only a field-validation failure reported as invalid gets the fixed "invalid code" text.
        // Any other failure, including null, shows whatever errorMessageOf builds.
        if (failure is BaseSignupViewModel.FieldValidationFailure && failure.isInvalid()) {
            binding?.input?.setErrorWithIcon(
                stringRes(
                    R.string.signup_referral_invalid_error
                )
            )
        } else {
            binding?.input?.setErrorWithIcon(errorMessageOf(failure))
        }
    }

    private fun handleLoadingState(loading: Boolean?) {
        // A null value is ignored, so the button keeps its current loading state.
        loading?.let {
            binding?.continueButton?.setLoading(it)
        }
    }

    private fun handleReferralCodeSuccessData(promotional: Promotional?) {
        // A null emission is ignored and no navigation happens.
        val item = promotional ?: return
        hideKeyboard()

        // UserPromo fills the discount texts with expiration, amount and uses; for example, uses =
        // 3 becomes "3". UserCredit fills only the referral texts and the amount. Any other
        // Promotional gives null arguments.
        val successArgs: SignupReferralSuccessArgs? = when {
            item is UserPromo -> {
                SignupReferralSuccessArgs(
                    title = stringRes(R.string.discount_redeemed_success_title),
                    description = item.description,
                    button = stringRes(R.string.discount_redeemed_success_button),
                    expirationTitle = stringRes(R.string.discount_redeemed_success_expiration_title),
                    expiration = formatDate(item.expirationDate),
                    amountTitle = stringRes(R.string.discount_redeemed_success_amount_title),
                    amount = item.amount,
                    usesTitle = stringRes(R.string.discount_redeemed_success_uses_title),
                    uses = item.uses.toString()
                )
            }
            item is UserCredit -> {
                SignupReferralSuccessArgs(
                    title = stringRes(R.string.signup_referral_success_title),
                    description = stringRes(R.string.signup_referral_success_description),
                    button = stringRes(R.string.signup_referral_success_button),
                    amountTitle = stringRes(R.string.signup_referral_success_amount_title),
                    amount = item.amount
                )
            }
            else -> null
        }

        // Navigation happens in every non-null case, even when successArgs is null.
        findNavController()
            .navigate(
                SignupReferralCodeFragmentDirections.actionSignupReferralCodeFragmentToSignupReferralSuccessFragment(
                    successArgs
                )
            )
    }

    /**
     * Each emission rebuilds the list from the start. For ["A", "B"], old rows are removed, then
     * two rows are added, each with its icon hidden and one string as the value.
     */
    private fun handleUserPromoData(promoItems: List<String>?) {
        val items = promoItems ?: return
        val activePromos = activePromoBinding.simpleActivePromoHolder
        with(activePromos) {
            removeAllViews()
            items.forEach { item ->
                val activePromo = LayoutBasicRecyclerRowBinding.inflate(
                    layoutInflater,
                    activePromos,
                    false
                )
                with(activePromo) {
                    icon.visibility = View.GONE
                    value.text = item
                    activePromos.addView(root)
                }
            }
            // Visibility is only ever turned on here. An empty list removes the rows but leaves
            // the title and holder as they were.
            if (items.isNotEmpty()) {
                activePromoBinding.promoReferralTitle.visibility = View.VISIBLE
                activePromoBinding.simpleActivePromoHolder.visibility = View.VISIBLE
            }
        }
    }
}
