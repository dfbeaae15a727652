package app.cyvovel.android.presentation.features.signup.features.phonenumber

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
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showMessage
import app.cyvovel.android.presentation.common.ext.formattedLocalizedString
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.observeLiveData
import app.cyvovel.android.presentation.common.ext.openEmailApp
import app.cyvovel.android.presentation.common.ext.setDebouncedClickListener
import app.cyvovel.android.presentation.common.ext.setErrorText
import app.cyvovel.android.presentation.common.ext.setOnDoneAction
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupVerificationCodeFragment : BaseSignupFragment() {
    /**
     * sharedViewModel scopes the view model to the host activity, so this screen shares signup
     * state with the other signup fragments.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    /**
     * The binding is cleared when the view is destroyed, so every later access goes through ?. and
     * becomes a no-op.
     */
    private var binding by autoClearedOnDestroy<LayoutSignupInputBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.screenShown())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.i?.let {
            it.text = localizedString(R.string.signup_verification_code_title)
            it.visibility = View.VISIBLE
        }
        binding?.e?.let {
            it.hint = localizedString(R.string.signup_verification_code_placeholder)
            it.inputType = InputType.TYPE_CLASS_NUMBER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // importantForAutofill exists only from API 26, hence the version check.
                it.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
        }

        // Shared by the IME Next action and the continue button, so both paths submit the field
        // text and close the keyboard.
        val provideInput = {
            viewModel.submitCompanyName(binding?.e?.text.toString())
            hideKeyboard()
        }

        binding?.e?.setOnDoneAction {
            tracking.trackEvent(TrackingEvent.emailFieldTapped())
        }

        binding?.e?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // reset the error
                    binding?.f?.setErrorText(null)
                }
            },
        )
        binding?.e
            ?.setOnEditorActionListener { view, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        provideInput()
                        // Returning false leaves the IME's default Next handling in place, so
                        // focus still moves.
                        false // continue move focus
                    }

                    else -> false
                }
            }

        binding?.g?.let {
            it.visibility = View.VISIBLE
            it.text = localizedString(R.string.signup_verification_code_resend)
            // 10000L is the debounce argument for the resend action.
            it.setDebouncedClickListener(10000L) {
                viewModel.onSkipPromotion()
            }
        }

        // The email shortcut appears only when the "verifyPhoneNumber" check is false. The same
        // check picks the description text in handleRegistrationInfo.
        if (!p9.a_2.a(g9.a_2.a).f("verifyPhoneNumber")) {
            val string = localizedString(R.string.signup_verification_open_email)
            val spannable = SpannableString.valueOf(string)
            // The span covers the whole string. INCLUSIVE_EXCLUSIVE styles text inserted at the
            // start but not at the end.
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.Link),
                0,
                string.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
            )
            binding?.c?.let {
                it.text = spannable
                it.visibility = View.VISIBLE
            }
            binding?.d?.setImageResource(R.drawable.ic_email)
            binding?.d?.visibility = View.VISIBLE
            binding?.c?.setOnClickListener {
                requireContext().openEmailApp()
            }
        }

        binding?.b?.setOnClickListener {
            provideInput()
            tracking.trackEvent(TrackingEvent.continueClicked())
        }

        // Observers are registered after the listeners, so values delivered on registration find
        // the views already set up.
        observeLiveData(viewModel.registrationInfo, ::handleRegistrationInfo)
        observeLiveData(viewModel.progressEvent, ::handleContinueToNextScreen)
        observeLiveData(viewModel.loadingState, ::handleLoadingState)
        observeLiveData(viewModel.successEvent, ::handleResendCodeSuccessData)
        observeFailure(viewModel.failureEvent, ::handleFailure)
    }

    private fun handleRegistrationInfo(userRegistrationInfo: UserRegistrationInfo?) {
        // A null value leaves the screen unchanged.
        val info = userRegistrationInfo ?: return

        val description =
            if (p9.a_2.a(g9.a_2.a).f("verifyPhoneNumber")) {
                val message = info.phoneNumber
                R.string.signup_verification_code_description to message
            } else {
                val message = info.email
                R.string.signup_verification_code_email_description to message
            }

        // Both branches fill the same "phone_number" placeholder, so each resource must use that
        // key.
        binding?.h?.text =
            formattedLocalizedString(
                description.first,
                mapOf(
                    "phone_number" to description.second,
                ),
            )
        binding?.h?.visibility = View.VISIBLE

        // pre-fill the verification code if one is known
        info.verificationCode?.let {
            // Clearing and then appending replaces anything the user typed. Each edit fires
            // onTextChanged, which clears the error.
            binding?.e?.setText(null)
            binding?.e?.text?.append(it)

            if (binding?.e != null) {
                hideKeyboard()
            }
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        isLoading?.let {
            binding?.b?.isLoading = it
        }
    }

    private fun handleContinueToNextScreen(hasProgressed: Event<Boolean>?) {
        // This runs on every emission. Navigation below happens only when getContentIfNotHandled
        // yields content.
        tracking.logEvent("finished_phone_details")
        hasProgressed?.getContentIfNotHandled()?.let {
            navigateToNextStep(true)
        }
    }

    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is BaseSignupViewModel.FieldValidationFailure -> {
                // Validation failures for other fields are ignored on this screen.
                if (failure.field == BaseSignupViewModel.SignupField.VERIFICATION_CODE) {
                    val errorMessage =
                        if (failure.isEmpty) {
                            R.string.signup_verification_code_empty_error
                        } else {
                            R.string.signup_verification_code_invalid_error
                        }
                    binding?.f?.setErrorText(localizedString(errorMessage))
                }
            }

            is BaseSignupViewModel.PhoneVerificationFailure -> {
                showMessage(
                    baseActivity,
                    localizedString(R.string.verification_code_invalid),
                )
            }

            is Failure.AuthorizationError -> {
                when (failure.authorizationErrorType) {
                    // Only an incorrect code gets a specific message. Every other authorization
                    // error falls back to the generic failure display.
                    Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE -> {
                        showMessage(
                            baseActivity,
                            localizedString(R.string.resetpassword_incorrect_code_error),
                        )
                    }

                    else -> {
                        showFailure(baseActivity, failure)
                    }
                }
            }

            else -> {
                showFailure(baseActivity, failure)
            }
        }
    }

    private fun handleResendCodeSuccessData(data: Boolean?) {
        // Both null and false are ignored, so no toast is shown and nothing is tracked.
        if (data == true) {
            Toast
                .makeText(
                    requireContext(),
                    localizedString(R.string.signup_verification_code_resend_success),
                    Toast.LENGTH_SHORT,
                ).show()

            tracking.trackEvent(TrackingEvent.resendSuccess())
        }
    }
}
