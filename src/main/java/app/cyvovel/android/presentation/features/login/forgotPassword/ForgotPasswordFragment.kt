/*
 * Lets the user enter an email address and ask for a password reset, using a view model shared
 * with the host activity. The continue button or the keyboard's Next action sends the current text
 * to requestPasswordReset. Three view-model streams drive the screen: failures show an inline
 * error or a snackbar, the loading flag toggles the button's spinner, and a reset result navigates
 * to the confirm screen. The binding is nullable, so every view access goes through safe calls and
 * does nothing when the view is gone.
 */
package app.cyvovel.android.presentation.features.login.forgotPassword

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
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSingleInputBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPasswordResetInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.onUserInput
import app.cyvovel.android.presentation.common.ext.showKeyboard
import app.cyvovel.android.presentation.features.login.BaseLoginViewModel
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ForgotPasswordFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the same instance and its events
     * are shared with the other login screens.
     */
    private val viewModel: BaseLoginViewModel by sharedViewModel()

    private val bindingDelegate = autoClearOnDestroyValue<LayoutSingleInputBinding?>()
    private var binding: LayoutSingleInputBinding? by bindingDelegate


    /**
     * An invalid email shows inline on the field, a failed reset request shows a snackbar that
     * stays until dismissed, and any other failure goes to the generic failure display.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is BaseLoginViewModel.InvalidEmailError -> {
                binding?.field?.setErrorWithIcon(localizedString(R.string.passwordforgot_invalid_email))
            }
            is BaseLoginViewModel.RequestPasswordResetError -> {
                // Declared before assignment so the OK action's lambda can capture the variable
                // and dismiss the snackbar it belongs to.
                var snackbar: Snackbar? = null
                snackbar = activity?.showSnackbar(
                    localizedString(R.string.passwordforgot_failed_message),
                    localizedString(R.string.general_ok),
                    {
                        snackbar?.dismiss()
                    },
                    Snackbar.LENGTH_INDEFINITE
                )
            }
            else -> {
                activity?.showFailure(failure)
            }
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        if (isLoading != null) {
            binding?.continueButton?.setLoading(isLoading)
        }
    }

    /**
     * A null value is ignored. A result clears the field and passes email and destination on, with
     * nulls sent as empty strings and the code argument left unset.
     */
    private fun handlePasswordResetSuccessData(success: UserPasswordResetInfo?) {
        if (success == null) return

        binding?.field?.edittext?.text = null

        val email = success.email ?: ""
        val destination = success.destination ?: ""

        val action = ForgotPasswordFragmentDirections.actionToConfirmForgotPasswordFragment(email = email, destination = destination)
        findNavController().navigate(action)
    }

    /**
     * Requests focus first, so the keyboard that opens is tied to the email field.
     */
    private fun focusEmailInput() {
        binding?.field?.requestFocus()
        binding?.field?.let { view ->
            view.showKeyboard()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored for later use; requireNotNull only guards the read that follows
        // it.
        binding = LayoutSingleInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onPause() {
        // Hidden before the superclass call, so the keyboard does not stay open over the next
        // screen.
        hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.passwordForgotScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            field.hint = localizedString(R.string.passwordforgot_email_placeholder)
            field.edittext?.run {
                // Flags combine into one bitmask: text class, autocomplete, email-address
                // variation.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                onUserInput {
                    tracking.trackEvent(TrackingEvent.passwordForgotScreenEmailInt)
                }
            }
            field.edittext?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // On every character change this calls onSubmit on the view model and clears any
                // error shown on the field.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.onSubmit()
                    binding?.field?.setErrorWithIcon(null)
                }
            })
        }

        // Focus the input on the next pass of the main loop
        Handler(Looper.getMainLooper()).post {
            focusEmailInput()
        }

        binding?.continueButton?.setText(localizedString(R.string.passwordforgot_submit_button))

        viewModel.run {
            observeFailure(failureEvent) { it?.let(::handleFailure) }
            observe(loginEvents, ::handlePasswordResetSuccessData)
            observe(loadingLiveData, ::handleLoadingState)
        }

        // Local helper so the button and the keyboard action send the same text and tracking
        // event. A missing binding passes null.
        fun provideInput() {
            viewModel.requestPasswordReset(binding?.field?.edittext?.text?.toString())
            tracking.trackEvent(TrackingEvent.passwordForgotScreenCta)
        }

        binding?.continueButton?.setOnClickListener {
            provideInput()
        }

        // Only IME_ACTION_NEXT submits. Returning false lets the default editor handling run as
        // well.
        binding?.field?.edittext?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                provideInput()
            }
            false
        }
    }
}
