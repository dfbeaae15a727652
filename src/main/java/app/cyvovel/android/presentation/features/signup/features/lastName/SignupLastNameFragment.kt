/*
 * Shows the last-name step of signup as one text input, submitting its text to the shared signup
 * view model when the keyboard's next action fires or the continue button is tapped. The view
 * model drives the screen back. Registration info fills the field and the title, a progress event
 * moves to the next step, and a validation failure for the last-name field shows an error under
 * the input. Typing clears that error again. The binding is cleared on destroy, so later accesses
 * go through null-safe calls.
 */
package app.cyvovel.android.presentation.features.signup.features.lastName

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

class SignupLastNameFragment : BaseSignupFragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity rather than to this
     * fragment, so its state outlives this screen.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    private var binding by autoClearOnDestroyValue<LayoutSignupInputBinding?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutSignupInputBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so this only fails if that assignment did
        // not hold.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.signupLastNameScreen)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.inputEditText?.setHint(localizedString(app.cyvovel.android.R.string.signup_account_lastname_placeholder))

        // Shared by the editor action and the continue button, so both paths submit the field's
        // current text the same way.
        val provideInput = {
            viewModel.submitLastName(binding?.inputEditText?.text.toString())
        }

        with(viewModel) {
            observe(registrationInfo) {
                handleRegistrationInfoData(it)
            }

            observe(progressEvent) {
                handleContinueToNextScreen(it)
            }

            // Handle field validation errors
            observeFailure(failureEvent) {
                handleFailure(it)
            }
        }

        // Posted to the main looper so focus is requested after the current main-thread work, once
        // the view is laid out.
        Handler(Looper.getMainLooper()).post { binding?.inputEditText?.requestFocus() }

        binding?.inputEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // no-op
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Any edit removes a shown validation error, so it stays visible only until
                    // the user starts correcting the name.
                    binding?.inputLayout?.setErrorMessage(null)
                }
            },
        )

        binding?.inputEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                provideInput()
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                tracking.trackEvent(TrackingEvent.signupLastNameInt)
            }
            // Returning false leaves the action unconsumed, so the system still runs its default
            // handling for next or done.
            false
        }

        binding?.continueButton?.setOnClickListener {
            provideInput()
            tracking.trackEvent(TrackingEvent.signupLastNameCta)
        }
    }

    private fun handleFailure(failure: Failure?) {
        // Only failures aimed at the last-name field are shown here. Other fields' failures are
        // ignored on this screen.
        if (failure is BaseSignupViewModel.FieldValidationFailure &&
            failure.forField == BaseSignupViewModel.SignupField.LASTNAME
        ) {
            // Show error in the last name input field UI
            binding?.inputLayout?.setErrorMessage(localizedString(R.string.signup_account_lastname_error))
        }
    }

    private fun handleContinueToNextScreen(event: Event<Boolean>?) {
        // The event yields its content only once, so a re-delivered event after re-observing does
        // not navigate twice. The Boolean value itself is not checked, so false navigates too.
        event?.getContentIfNotHandled()?.let {
            navigateToNextStep()
        }
    }

    private fun handleRegistrationInfoData(userRegistrationInfo: UserRegistrationInfo?) {
        // Clearing and then appending leaves the cursor at the end of the restored name. A null
        // info or last name leaves the field empty.
        binding?.inputEditText?.setText(null)
        binding?.inputEditText?.append(userRegistrationInfo?.lastName.orEmpty())

        // The title template receives the first name under the key "firstName", with an empty
        // string when it is missing.
        binding?.titleTextView?.text =
            localizedString(
                R.string.signup_account_lastname,
                mapOf("firstName" to userRegistrationInfo?.firstName.orEmpty()),
            )
    }
}
