/*
 * Runs the first-name step of signup with a single text input. The typed name goes to a view model
 * shared with the other signup steps, and the screen reacts to three streams from it. Stored
 * registration info refills the field. A progress event moves to the next step. A validation
 * failure for the first name shows an error under the input until the user edits the text again.
 * The keyboard's next action and the continue button submit the name the same way.
 */
package app.cyvovel.android.presentation.features.signup.features.firstName

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.setErrorMessage
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupFirstNameFragment : BaseSignupFragment() {

    /**
     * Koin's sharedViewModel takes the instance from the hosting activity, so every signup
     * fragment using it sees the same registration state and events.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()
    private var binding by autoClearOnDestroyValue<LayoutSignupInputBinding?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.signupFirstNameScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.titleTextView?.text = localizedString(R.string.signup_account_firstname)
        binding?.inputEditText?.hint = localizedString(R.string.signup_account_firstname_placeholder)
        binding?.inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the error, so a validation message stays visible only until the
                // next change to the text.
                binding?.inputLayout?.setErrorMessage(null)
            }
        })

        // The lambda reads the field when it is called, not when it is built, so it always submits
        // the current text.
        val provideInput = {
            viewModel.submitFirstName(binding?.inputEditText?.text.toString())
        }

        // This is posted to the main looper with a 200 ms delay, so the focus request runs after
        // this method has returned.
        Handler(Looper.getMainLooper()).postDelayed({ binding?.inputEditText?.requestFocus() }, 200)

        // Observers
        with(viewModel) {

            observe(registrationInfo, ::handleRegistrationInfoData)
            observe(progressEvent, ::handleContinueToNextScreen)
            observeFailure(failureEvent, ::handleFailure)
        }

        // Listeners
        binding?.inputEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Only the next action submits. The done action is only tracked and does not
                // submit.
                provideInput()
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                tracking.trackEvent(TrackingEvent.signupFirstNameInt)
            }

            // Returning false reports the action as not consumed, so the editor's own handling of
            // the action still runs.
            false
        }

        binding?.continueButton?.setOnClickListener {
            provideInput()
            tracking.trackEvent(TrackingEvent.signupFirstNameCta)
        }
    }

    // Private
    private fun handleContinueToNextScreen(event: Event<Boolean>?) {

        // Navigation happens only when the event yields non-null content. A null event does
        // nothing.
        if (event?.getContentIfNotHandled() != null) {

            navigateToNextStep()
        }
    }

    private fun handleRegistrationInfoData(info: UserRegistrationInfo?) {

        binding?.inputEditText?.setText(null)
        // With no info or no first name, the field is left empty after the clear above.
        binding?.inputEditText?.append(info?.firstName ?: "")
    }

    private fun handleFailure(failure: Failure?) {

        when (failure) {
            is BaseSignupViewModel.FieldValidationFailure -> {
                // Failures for other fields are ignored here, because the shared view model also
                // reports failures for the other signup steps.
                if (failure.forField == BaseSignupViewModel.SignupField.FIRSTNAME) {
                    binding?.inputLayout?.setErrorMessage(localizedString(R.string.signup_account_firstname_error))
                }
            }
            else -> {}
        }
    }
}
