/*
 * Runs the verification-code step of signup. A numeric input sends its text to the shared
 * BaseSignupViewModel, and observers turn that view model's LiveData back into UI. Input leaves
 * through provideInput, which the continue button and the IME next action both call. Results come
 * back through the observers registered at the end of onViewCreated. The remote-config boolean
 * verifyPhoneNumber is read in both onViewCreated and handleRegistrationInfo: it picks phone or
 * email wording for the subtitle and, when false, adds a link that opens the email app.
 */
package app.cyvovel.android.presentation.features.signup.features.phonenumber

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.setErrorMessage
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupVerificationCodeFragment : BaseSignupFragment() {
    /**
     * Obtained through Koin's sharedViewModel, so it is the instance scoped to the host activity
     * and keeps signup state across steps; every action and observer in this fragment goes through
     * it.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    /**
     * Typed nullable, so every later access uses ?. and callbacks that arrive without a view do
     * nothing instead of throwing.
     */
    private var binding by autoClearOnDestroyValue<LayoutSignupInputBinding?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)
        // requireNotNull throws IllegalStateException if the delegate hands back null right after
        // the assignment above.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only the first display, so returning from the email app logs
        // the screen again.
        tracking.trackEvent(TrackingEvent.signupVerificationCodeScreen)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleTextView?.let {
            it.text = localizedString(R.string.signup_verification_code_title)
            it.visibility = View.VISIBLE
        }
        binding?.inputEditText?.let {
            it.hint = localizedString(R.string.signup_verification_code_placeholder)
            it.inputType = InputType.TYPE_CLASS_NUMBER
            // importantForAutofill exists only from API 26, so older devices skip the call and
            // keep the default autofill behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
        }

        // Reads the field when invoked, so it always submits the current text, and then hides the
        // keyboard.
        val provideInput = {
            viewModel.submitCompanyName(binding?.inputEditText?.text.toString())
            hideKeyboard()
        }

        binding?.inputEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                // Runs on each edit, so an error set by handleFailure disappears as soon as the
                // user changes the code.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // reset the error
                    binding?.inputLayout?.setErrorMessage(null)
                }
            },
        )
        binding?.inputEditText
            ?.setOnEditorActionListener { view, actionId, event ->
                when (actionId) {
                    // Returning false keeps the default IME handling, so focus still advances
                    // after submitting; DONE only tracks and does not submit.
                    EditorInfo.IME_ACTION_NEXT -> {
                        provideInput()
                        false // continue move focus
                    }

                    EditorInfo.IME_ACTION_DONE -> {
                        tracking.trackEvent(TrackingEvent.signupVerificationCodeInt)
                        false
                    }

                    else -> false
                }
            }

        binding?.returnButton?.let {
            it.visibility = View.VISIBLE
            it.text = localizedString(R.string.signup_verification_code_resend)
            it.setOnClickListener {
                viewModel.onSkipPromotion()
            }
        }

        // With the flag off, the screen switches to email wording: errorTextView is reused as a
        // link styled by R.style.Link over the whole string, and an email icon is shown in
        // lockImageView.
        if (!Firebase.remoteConfig.getBoolean("verifyPhoneNumber")) {
            val string = localizedString(R.string.signup_verification_open_email)
            val spannable = SpannableString.valueOf(string)
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.Link),
                0,
                string.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
            )
            binding?.errorTextView?.let {
                it.text = spannable
                it.visibility = View.VISIBLE
            }
            binding?.lockImageView?.setImageResource(R.drawable.ic_email)
            binding?.lockImageView?.visibility = View.VISIBLE
            binding?.errorTextView?.setOnClickListener {
                // makeMainSelectorActivity with CATEGORY_APP_EMAIL asks the system for the main
                // activity of the default email app rather than composing a message.
                startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL))
            }
        }

        binding?.continueButton?.setOnClickListener {
            provideInput()
            tracking.trackEvent(TrackingEvent.signupVerificationCodeCta)
        }

        // registrationInfo drives the subtitle and prefill, progressEvent drives navigation,
        // loadingLiveData drives the button spinner, successEvent drives the resend toast and
        // failureEvent drives error display.
        observe(viewModel.registrationInfo, ::handleRegistrationInfo)
        observe(viewModel.progressEvent, ::handleContinueToNextScreen)
        observe(viewModel.loadingLiveData, ::handleLoadingState)
        observe(viewModel.successEvent, ::handleResendCodeSuccessData)
        observeFailure(viewModel.failureEvent, ::handleFailure)
    }

    private fun handleRegistrationInfo(userRegistrationInfo: UserRegistrationInfo?) {
        // Null info is ignored, leaving the subtitle and input as they were.
        val info = userRegistrationInfo ?: return

        // Both branches feed the same phone_number placeholder: with the flag off the email
        // address is substituted there, and a null phone number or email becomes an empty string
        // via orEmpty.
        val description =
            if (Firebase.remoteConfig.getBoolean("verifyPhoneNumber")) {
                val message = info.phonenumber
                R.string.signup_verification_code_description to message
            } else {
                val message = info.email
                R.string.signup_verification_code_email_description to message
            }

        binding?.subtitleTextView?.text =
            localizedString(
                description.first,
                mapOf(
                    "phone_number" to description.second.orEmpty(),
                ),
            )
        binding?.subtitleTextView?.visibility = View.VISIBLE

        // pre-fill the verification code if one is known
        info.verificationCode?.let {
            // Clearing first and then appending makes the field hold exactly the known code
            // instead of adding it to any typed text.
            binding?.inputEditText?.setText(null)
            binding?.inputEditText?.text?.append(it)

            if (binding?.inputEditText != null) {
                hideKeyboard()
            }
        }
    }

    /**
     * A null value leaves the button's loading state unchanged.
     */
    private fun handleLoadingState(isLoading: Boolean?) {
        isLoading?.let {
            binding?.continueButton?.setLoading(it)
        }
    }

    private fun handleContinueToNextScreen(hasProgressed: Event<Boolean>?) {
        // Logs on every emission, including null or already-consumed ones; navigation happens only
        // when getContentIfNotHandled returns a value.
        tracking.log("finished_phone_details")
        hasProgressed?.getContentIfNotHandled()?.let {
            navigateToNextStep(true)
        }
    }

    private fun handleFailure(failure: Failure?) {
        // Because the view model is shared, validation failures may target other signup fields, so
        // only VERIFICATION_CODE ones are shown, inline under the input; isEmpty chooses between
        // the empty and the invalid message.
        when (failure) {
            is BaseSignupViewModel.FieldValidationFailure -> {
                if (failure.forField == BaseSignupViewModel.SignupField.VERIFICATION_CODE) {
                    val errorMessage =
                        if (failure.isEmpty) {
                            R.string.signup_verification_code_empty_error
                        } else {
                            R.string.signup_verification_code_invalid_error
                        }
                    binding?.inputLayout?.setErrorMessage(localizedString(errorMessage))
                }
            }

            is BaseSignupViewModel.PhoneVerificationFailure -> {
                activity?.showSnackbar(localizedString(R.string.verification_code_invalid),
                )
            }

            is Failure.AuthorizationError -> {
                // Only an incorrect verification code gets its own snackbar; any other
                // authorization error type goes to the generic showFailure.
                when (failure.authorizationErrorType) {
                    Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE -> {
                        activity?.showSnackbar(localizedString(R.string.resetpassword_incorrect_code_error),
                        )
                    }

                    else -> {
                        activity?.showFailure(failure)
                    }
                }
            }

            null -> Unit

            else -> {
                activity?.showFailure(failure)
            }
        }
    }

    private fun handleResendCodeSuccessData(data: Boolean?) {
        // Only true shows the toast and logs the resend event; false and null do nothing.
        if (data == true) {
            Toast
                .makeText(
                    requireContext(),
                    localizedString(R.string.signup_verification_code_resend_success),
                    Toast.LENGTH_SHORT,
                ).show()

            tracking.trackEvent(TrackingEvent.signupVerificationCodeResend)
        }
    }
}
