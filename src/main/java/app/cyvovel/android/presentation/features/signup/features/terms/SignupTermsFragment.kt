/*
 * Shows the signup terms step, driven by a view model shared with the other signup screens.
 * Toggling the checkbox sends its state to provideTerms. The view model answers through
 * loadingEvent, which enables or disables submit, and through loadingLiveData, which shows loading
 * on that button. Submit calls retryAfterError. After that, a userEvent emission logs and moves to
 * the next step, while failureEvent shows an error on the activity. Taps on the terms row and on
 * the privacy link open custom tabs and send tracking events.
 */
package app.cyvovel.android.presentation.features.signup.features.terms

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentSignupTermsBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.formatWithLinks
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupTermsFragment : BaseSignupFragment() {

    /**
     * sharedViewModel takes the instance from the host activity's scope, so state set in earlier
     * signup steps is visible here.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    private var binding by autoClearOnDestroyValue<FragmentSignupTermsBinding?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSignupTermsBinding.inflate(inflater, container, false)

        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()

        // Tracked in onResume rather than onViewCreated, so coming back to this screen from a
        // custom tab counts again.
        tracking.trackEvent(TrackingEvent.signupTermsScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = localizedString(R.string.signup_account_terms)
        binding?.title?.fadeIn()

        val accepted = localizedString(R.string.signup_account_accept_label)

        val termsText = SpannableString.valueOf("$accepted\n${localizedString(R.string.signup_account_terms_general)}")
        // Bold and black run from accepted.length to the end, so only the newline and the general
        // terms text are styled. With a 6-character label the spans run from index 6 to the full
        // length.
        termsText.setSpan(StyleSpan(Typeface.BOLD), accepted.length, termsText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        termsText.setSpan(ForegroundColorSpan(resources.getColor(R.color.black, null)), accepted.length, termsText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding?.terms?.termsDescription?.text = termsText

        val privacyText = SpannableString.valueOf("$accepted\n${localizedString(R.string.signup_account_terms_privacy)}")
        privacyText.setSpan(StyleSpan(Typeface.BOLD), accepted.length, privacyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyText.setSpan(ForegroundColorSpan(resources.getColor(R.color.black, null)), accepted.length, privacyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The whole terms row opens the general terms, not a link span inside it.
        binding?.terms?.termsDescription?.setOnClickListener(this::openGeneralTermsLink)

        val privacyStatement = localizedString(R.string.signup_account_terms_privacy_statement)
        val decoration = mutableMapOf(PRIVACY_LINK_KEY to privacyStatement)

        // Uses the same key as decoration. This pairs the privacy statement text with the action
        // that opens the privacy page and tracks the tap.
        val click = mutableMapOf(PRIVACY_LINK_KEY to action@ {
            context?.openCustomTab(localizedString(R.string.signup_account_terms_privacy_link))

            tracking.trackEvent(TrackingEvent.signupTermsPrivacyDetailsCta)
        })

        binding?.description?.text = formatWithLinks(requireContext(), R.string.signup_account_terms_description, decoration, click)
        // Without LinkMovementMethod, clickable spans in the description would not react to taps.
        binding?.description?.movementMethod = LinkMovementMethod.getInstance()

        val onChecked = action@ {
            // Reads the checkbox itself instead of the listener arguments, and a missing binding
            // counts as unchecked.
            val checked = binding?.terms?.checkbox?.isChecked == true

            viewModel.provideTerms(checked)
        }

        binding?.terms?.checkbox
            ?.setOnCheckedChangeListener { _, _ -> notifyCheckedChanged(onChecked) }

        with(viewModel) {
            observe(loadingEvent, this@SignupTermsFragment::handleTermsAccepted)
            observe(loadingLiveData, this@SignupTermsFragment::handleLoadingState)
            observe(userEvent, this@SignupTermsFragment::handleUserInfoData)
            observeFailure(failureEvent, this@SignupTermsFragment::handleFailure)
        }

        binding?.submit?.setOnClickListener(this::onSubmitClicked)
    }

    private fun openGeneralTermsLink(@Suppress("UNUSED_PARAMETER") unused: View) {
        context?.openCustomTab(localizedString(R.string.signup_account_terms_general_link))

        tracking.trackEvent(TrackingEvent.signupTermsTermsOfUseDetailsCta)
    }

    /**
     * Only content not yet handled is applied, so a re-delivered event does not change the button
     * again. A null event is ignored.
     */
    private fun handleTermsAccepted(event: Event<Boolean>?) {
        event?.getContentIfNotHandled()?.let {
            binding?.submit?.isEnabled = it
        }
    }

    private fun notifyCheckedChanged(onChecked: () -> Unit) {
        onChecked()

        tracking.trackEvent(TrackingEvent.signupTermsTermsOfUseToggle)
    }

    private fun handleLoadingState(loading: Boolean?) {
        loading?.let {
            binding?.submit?.setLoading(it)
        }
    }

    /**
     * The user value is not read, so any emission logs and advances with true.
     */
    private fun handleUserInfoData(user: User?) {
        tracking.log("finished_personal_details")

        navigateToNextStep(true)
    }

    private fun handleFailure(failure: Failure?) {
        failure?.let { activity?.showFailure(it) }
    }

    /**
     * Submit does not send the checkbox state; it relies on the view model having received it
     * through provideTerms.
     */
    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") unused: View) {
        viewModel.retryAfterError()

        tracking.trackEvent(TrackingEvent.signupTermsCta)
    }

    companion object {

        private const val PRIVACY_LINK_KEY = "privacystatement"
    }
}
