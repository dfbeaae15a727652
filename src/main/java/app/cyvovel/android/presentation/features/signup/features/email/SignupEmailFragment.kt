/*
 * Collects the email address in a signup flow, using a view model shared with the hosting activity
 * so registration state carries across steps. onViewCreated fills the shared input layout with
 * email texts, and wires typing, the keyboard action and the continue button to one submit lambda.
 * It then observes the view model. Stored registration info refills the field, a progress event
 * moves to the next step, loading toggles the button, and failures become field errors or general
 * failure displays. Editing the text clears any shown error and hides the return button, which
 * only an externally rejected email reveals.
 */
package app.cyvovel.android.presentation.features.signup.features.email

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

import androidx.core.view.isVisible

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.setErrorMessage
import app.cyvovel.android.presentation.common.ext.setOnFocusAction
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel.FieldValidationFailure
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel.SignupField

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupEmailFragment : BaseSignupFragment() {
    /**
     * Koin's sharedViewModel scopes this instance to the activity, so other signup fragments see
     * the same state.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    /**
     * Nullable because the delegate clears it when the view is destroyed, which is why later calls
     * use safe access.
     */
    private var binding by autoClearOnDestroyValue<LayoutSignupInputBinding?>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)

        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()

        tracking.trackEvent(TrackingEvent.signupEmailScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.titleTextView?.text = localizedString(R.string.signup_account_email)
        binding?.inputEditText?.hint = localizedString(R.string.signup_account_email_placeholder)

        // Reads the text at call time, so it submits whatever is typed when the button or keyboard
        // action fires; a null text becomes the string "null" through toString.
        val provideInput = { viewModel.submitVerificationCode(binding?.inputEditText?.text.toString()) }

        binding?.inputEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Posting defers the focus request to a later main-loop turn, after onViewCreated has
        // returned.
        Handler(Looper.getMainLooper()).post(::focusEmailField)

        binding?.inputEditText?.setOnFocusAction { tracking.trackEvent(TrackingEvent.signupEmailInt) }

        binding?.inputEditText?.addTextChangedListener(object : TextWatcher {
            // Any edit withdraws the previous error and the return button, so they reflect only
            // the last submitted value.
            override fun onTextChanged(ch: CharSequence?, st: Int, bef: Int, cnt: Int) {
                binding?.returnButton?.isVisible = false
                binding?.inputLayout?.setErrorMessage(null)
            }

            override fun beforeTextChanged(ch: CharSequence?, st: Int, cnt: Int, aft: Int) = Unit
            override fun afterTextChanged(edt: Editable?) = Unit
        })

        binding?.inputEditText?.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(provideInput, actionId)
        }

        binding?.continueButton?.setOnClickListener { onContinueClick(provideInput) }

        binding?.returnButton?.text = localizedString(R.string.signup_account_email_return_button)
        binding?.returnButton?.setOnClickListener { onBackClick() }

        observe(viewModel.registrationInfo, ::handleRegistrationInfoData)
        observe(viewModel.progressEvent, ::handleContinueToNextScreen)

        observe(viewModel.loadingLiveData, ::handleLoadingState)
        observeFailure(viewModel.failureEvent, ::handleFailure)
    }

    /**
     * Submits first and then tracks the tap, so the event is recorded even when validation later
     * fails.
     */
    private fun onContinueClick(action: () -> Unit) {
        action()

        tracking.trackEvent(TrackingEvent.signupEmailCta)
    }

    /**
     * Always returns false, so the keyboard's own handling of the action still runs after
     * submitting on IME_ACTION_NEXT.
     */
    private fun onEditorAction(action: () -> Unit, actionId: Int) = false.also {
        if (actionId == EditorInfo.IME_ACTION_NEXT) action()
    }

    private fun handleFailure(failure: Failure?) {
        // Validation failures for other fields are ignored here, and non-validation failures go to
        // the activity's general failure display.
        when (failure) {
            is FieldValidationFailure -> when (failure.forField) {
                SignupField.EMAIL -> {
                    // Checks run in order, so a failure flagged both invalid and empty shows the
                    // invalid message; none of the three flags gives null, which clears the error.
                    val error = when {
                        failure.isInvalid -> {
                            localizedString(R.string.signup_account_email_invalid_error)
                        }

                        failure.isEmpty -> {
                            localizedString(R.string.signup_account_email_empty_error)
                        }

                        failure.isExternalInvalid -> {
                            tracking.trackEvent(TrackingEvent.signupEmailDenied)
                            binding?.returnButton?.isVisible = true
                            localizedString(R.string.signup_account_email_inuse_error)
                        }

                        else -> null
                    }

                    binding?.inputLayout?.setErrorMessage(error)
                }

                else -> Unit
            }
            null -> Unit
            else -> activity?.showFailure(failure)
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // A null loading value leaves the button unchanged.
        isLoading?.let { binding?.continueButton?.setLoading(it) }
    }

    private fun handleContinueToNextScreen(event: Event<Boolean>?) {
        // A null content is ignored; any non-null value, true or false, navigates.
        when (event?.getContentIfNotHandled()) {
            null -> Unit

            else -> navigateToNextStep()
        }
    }

    private fun focusEmailField() {
        binding?.inputEditText?.requestFocus()
    }

    private fun handleRegistrationInfoData(info: UserRegistrationInfo?) {
        // Clearing and then appending replaces the text; a null info or email leaves the field
        // empty.
        binding?.inputEditText?.setText(null)
        binding?.inputEditText?.append(info?.email.orEmpty())
    }

    private fun onBackClick() {
        // Finishes the whole activity rather than returning to a previous signup step.
        activity?.finish()
    }
}
