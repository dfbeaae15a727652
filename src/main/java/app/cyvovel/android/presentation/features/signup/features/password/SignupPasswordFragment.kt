/*
 * Runs the password step of signup. It reuses a generic input layout and turns it into a masked
 * password field with a visibility toggle and an explanatory note. The entered text goes to a view
 * model shared with the other signup screens. Submission comes from the continue button or the
 * keyboard's next action. The view model answers through observed streams: registration info
 * clears the field, a progress event moves to the next step, loading state drives the button, and
 * failures either mark the field or are passed to the activity.
 */
package app.cyvovel.android.presentation.features.signup.features.password

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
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
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.setErrorMessage
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel.FieldValidationFailure
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel.SignupField
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupPasswordFragment : BaseSignupFragment() {

    /**
     * The binding is nullable, so every access below uses safe calls and does nothing once it is
     * null.
     */
    private var binding by autoClearOnDestroyValue<LayoutSignupInputBinding?>()
    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so its state and streams
     * are shared with the other signup fragments.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)
        // Throws at once if the binding just assigned cannot be read back.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.signupPasswordScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.titleTextView?.text = localizedString(R.string.signup_account_password)
        binding?.inputEditText?.hint = localizedString(R.string.signup_account_password_placeholder)
        // The web-password input type and the transformation method on the next line mask the
        // characters, and the end icon set below lets the user reveal them.
        binding?.inputEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        binding?.inputEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
        binding?.inputLayout?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding?.inputLayout?.setEndIconTintList(ColorStateList.valueOf(resources.getColor(R.color.stone, null)))
        binding?.inputEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tracking.trackEvent(TrackingEvent.signupPasswordInt)
            }
        }
        binding?.inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Any edit clears a shown error, so the message set in handleFailure lasts only
                // until the user types again.
                binding?.inputLayout?.setErrorMessage(null)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // The keyboard action and the continue button both submit through this lambda, so they
        // send the same value.
        val provideInput: () -> Unit = {
            viewModel.submitPassword(binding?.inputEditText?.text.toString())
        }

        // The focus request is posted to the main looper, so it runs after the current setup pass
        // and not during it.
        Handler(Looper.getMainLooper()).post {
            binding?.inputEditText?.requestFocus()
        }
        binding?.inputEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                provideInput()
            }
            // Returning false leaves the action unconsumed, so the default handling for it still
            // runs.
            false
        }

        // This text view shows the extended password description here, not an error.
        binding?.errorTextView?.text = localizedString(R.string.signup_account_password_description_extended)
        binding?.lockImageView?.setImageResource(R.drawable.ic_locked)
        binding?.lockImageView?.isVisible = true
        binding?.errorTextView?.isVisible = true
        binding?.continueButton?.setOnClickListener {
            provideInput()
            tracking.trackEvent(TrackingEvent.signupPasswordCta)
        }

        with(viewModel) {
            observe(registrationInfo, ::handleRegistrationInfoData)
            observe(progressEvent, ::handleContinueToNextScreen)
            observe(loadingLiveData, ::handleLoadingState)
            observeFailure(failureEvent, ::handleFailure)
        }
    }

    private fun handleRegistrationInfoData(registrationInfo: UserRegistrationInfo?) {
        // The parameter is not read; every emission of registration info empties the field.
        binding?.inputEditText?.setText("")
    }

    private fun handleContinueToNextScreen(isFirstProgress: Event<Boolean>?) {
        // Navigation happens only when getContentIfNotHandled returns a value; a null event or
        // null content returns early.
        isFirstProgress?.getContentIfNotHandled() ?: return
        navigateToNextStep()
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        isLoading ?: return
        binding?.continueButton?.setLoading(isLoading)
    }

    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is FieldValidationFailure -> {
                // Validation failures for fields other than PASSWORD are ignored on this screen.
                when (failure.forField) {
                    SignupField.PASSWORD -> {
                        binding?.inputLayout?.setErrorMessage(localizedString(R.string.signup_account_password_error))
                        tracking.trackEvent(TrackingEvent.signupPasswordDenied)
                    }

                    else -> return
                }
            }
            // A null failure does nothing, and any failure that is not a field validation failure
            // goes to the activity's showFailure.
            null -> Unit
            else -> activity?.showFailure(failure)
        }
    }
}
