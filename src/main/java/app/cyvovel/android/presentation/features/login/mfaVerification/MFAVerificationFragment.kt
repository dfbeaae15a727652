/*
 * Shows a single numeric input where the user enters a multi-factor sign-in code, and hands it to
 * a view model shared with the host activity. Tapping the continue button or the keyboard's next
 * action reads the field and calls verifyCode. The fragment then reacts to three view-model
 * streams: loading toggles the button spinner, failures show either an invalid-code snackbar or a
 * generic failure, and a verified event finishes the host activity. Every view access goes through
 * the nullable binding, which is cleared when the view is destroyed.
 */
package app.cyvovel.android.presentation.features.login.mfaVerification

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSingleInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.setOnFocusAction
import app.cyvovel.android.presentation.common.ext.showKeyboard
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MFAVerificationFragment : BaseFragment() {

    /**
     * Obtained through Koin's sharedViewModel, so the instance is scoped to the host activity
     * rather than to this fragment.
     */
    private val viewModel: MFAVerificationViewModel by sharedViewModel()

    /**
     * The delegate clears this on destroy, which is why every access below uses safe calls; after
     * that point those calls simply do nothing.
     */
    private var binding by autoClearOnDestroyValue<LayoutSingleInputBinding?>()

    // region Ui actions & VM events

    private fun handleFailure(failure: Failure) {
        // CodeVerificationFailure gets its own localized snackbar, and any other failure falls
        // through to the shared failure display.
        when (failure) {
            is MFAVerificationViewModel.CodeVerificationFailure -> activity?.showSnackbar(
                localizedStringById(R.string.login_mfa_verification_code_invalid_error)
            )
            else -> activity?.showFailure(failure)
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // A null loading value is ignored rather than treated as false.
        isLoading?.let {
            binding?.continueButton?.setLoading(it)
        }
    }

    private fun handleCodeVerifiedData(success: Boolean?) {
        // Finishes the host activity whenever the event fires, without reading the posted value;
        // the view model posts only when the code was accepted.
        requireActivity().finish()
    }

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutSingleInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onPause() {
        // Hides the keyboard before the base pause runs, so it does not stay open once this screen
        // is paused.
        hideKeyboard()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.loginVerificationCodeScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.subtitle?.text = localizedStringById(R.string.login_mfa_verification_code_description)
        binding?.subtitle?.visibility = View.VISIBLE

        binding?.field?.hint = localizedStringById(R.string.login_mfa_verification_code_placeholder)

        // Brings up a numeric keyboard for the code.
        binding?.field?.edittext?.inputType = InputType.TYPE_CLASS_NUMBER

        binding?.field?.edittext?.setOnFocusAction {
            tracking.trackEvent(TrackingEvent.loginVerificationCodeInt)
        }

        /**
         * Monitor for text changes & remove errors if they had been set
         */

        binding?.field?.edittext?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, deletions included, so a single keystroke is enough to
                // clear the error.
                binding?.field?.setErrorWithIcon(null)
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Focus the input field and show the keyboard
        Handler(Looper.getMainLooper()).post {
            // Posted to the main looper, so focus and keyboard are requested after onViewCreated
            // returns; the safe calls cover a view destroyed before the post runs.
            binding?.field?.requestFocus()
            binding?.field?.showKeyboard()
        }

        binding?.continueButton?.isEnabled = false
        binding?.continueButton?.text = localizedStringById(R.string.login_mfa_verification_code_button)

        // Used by both the button and the keyboard action. A field with no text is sent as an
        // empty string, and the call-to-action event is tracked after the verification request
        // starts.
        val provideInput: () -> Unit = {
            val code: String? = binding?.field?.edittext?.text?.toString()

            viewModel.verifyCode(code.orEmpty())

            tracking.trackEvent(TrackingEvent.loginVerificationCodeCta)
        }

        binding?.continueButton?.setOnClickListener {
            provideInput()
        }

        binding?.field?.edittext?.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_NEXT) {
                // Only the next action submits.
                provideInput.invoke()
            }

            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            return@setOnEditorActionListener false
        }

        binding?.continueButton?.isEnabled = true

        viewModel.run {
            // Null failure events are dropped here, so handleFailure only receives non-null
            // values.
            observeFailure(failureEvent) { it?.let(::handleFailure) }
            observe(loadingLiveData) { handleLoadingState(it) }
            observe(codeVerifiedEvent) { handleCodeVerifiedData(it) }
        }
    }
}
