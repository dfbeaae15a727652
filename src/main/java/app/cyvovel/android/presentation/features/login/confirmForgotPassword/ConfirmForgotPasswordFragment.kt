/*
 * Runs the screen where a user enters a password-reset code and a new password. onViewCreated sets
 * up both input fields and fills the code in from the navigation arguments when one was given. It
 * then subscribes to the view model's confirmation, loading and failure streams. Pressing confirm
 * sends the email, code and password to the view model, and results come back only through those
 * observers. They show a success dialog, set the button's loading state, or turn failures into a
 * snackbar or a field error. Typing in a field clears that field's error.
 */
package app.cyvovel.android.presentation.features.login.confirmForgotPassword

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.NavArgsLazy
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutConfirmationCodeBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.applyDefaults
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.restartApp
import app.cyvovel.android.presentation.common.ext.showDialog
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.LinkedHashMap

class ConfirmForgotPasswordFragment : BaseFragment() {

    /**
     * Every use of the binding goes through safe calls, so a callback that runs while binding is
     * null does nothing instead of throwing.
     */
    private var binding: LayoutConfirmationCodeBinding? by autoClearOnDestroyValue()

    val viewModel: ConfirmForgotPasswordViewModel by viewModel()

    /**
     * The arguments are read on the first access of args. An IllegalStateException is thrown if
     * the fragment has no arguments bundle.
     */
    private val argsLazy = NavArgsLazy<ConfirmForgotPasswordFragmentArgs>(ConfirmForgotPasswordFragmentArgs::class, { this.arguments ?: throw IllegalStateException("Fragment $this has null arguments") })
    val args: ConfirmForgotPasswordFragmentArgs by argsLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutConfirmationCodeBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // This is tracked on every resume, so coming back to the screen logs the event again.
        tracking.trackEvent(TrackingEvent.passwordForgotVerifyScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The destination value fills the placeholder in the explanation text. A null destination
        // becomes an empty string, so the text still renders.
        val params = LinkedHashMap<String, String>()
        params["destination"] = args.destination ?: ""
        binding?.confirmationCodeSubtitle?.text = localizedStringById(R.string.resetpassword_explanation, params)
        binding?.confirmationCodeValue?.hint = localizedStringById(R.string.resetpassword_code_placeholder)
        // When a code came with the navigation, it is appended to the code field and focus moves
        // to the password field, so only the new password is left to type.
        args.code?.let {
            binding?.confirmationCodeValue?.edittext?.append(it)
            binding?.confirmationCodePassword?.requestFocus()
        }
        // Sets a numeric keyboard for the code. This is set after any prefill, which only appends
        // text.
        binding?.confirmationCodeValue?.edittext?.inputType = InputType.TYPE_CLASS_NUMBER
        binding?.confirmationCodeValue?.edittext?.applyDefaults()
        binding?.confirmationCodeValue?.edittext?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit removes the error shown under the code field, so a validation message
                // stays only until the user changes the input.
                binding?.confirmationCodeValue?.setErrorWithIcon(null)
            }
        })
        binding?.confirmationCodeValue?.doOnFocus {
            tracking.trackEvent(TrackingEvent.passwordForgotVerifyScreenInt)
        }

        binding?.confirmationCodePassword?.hint = localizedStringById(R.string.resetpassword_password_placeholder)
        binding?.confirmationCodePassword?.edittext?.apply {
            transformationMethod = PasswordTransformationMethod.getInstance()
            // The transformation method masks the typed characters. The end icon toggle set below
            // lets the user show them.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        }
        binding?.confirmationCodePassword?.inputlayout?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        // A null theme is passed, so the stone colour is resolved without theme attributes.
        binding?.confirmationCodePassword?.inputlayout?.setEndIconTintList(ColorStateList.valueOf(resources.getColor(R.color.stone, null)))
        binding?.confirmationCodePassword?.edittext?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.confirmationCodePassword?.setErrorWithIcon(null)
            }
        })
        // Handles the keyboard action key through handleEditorAction, which may hide the keyboard.
        binding?.confirmationCodePassword?.edittext?.setOnEditorActionListener { v, actionId, event -> handleEditorAction(v, actionId, event) }
        binding?.confirmationCodePassword?.doOnFocus {
            tracking.trackEvent(TrackingEvent.passwordForgotVerifyScreenPasswordInt)
        }

        binding?.confirmationCodeDescription?.text = localizedStringById(R.string.signup_account_password_description_extended)
        binding?.confirmationCodeDescriptionIcon?.setImageResource(R.drawable.ic_locked)
        binding?.confirmationCodeDescriptionIcon?.visibility = View.VISIBLE
        binding?.confirmationCodeDescription?.visibility = View.VISIBLE

        // setAutofillHints only exists from API 26, so older devices skip the hints.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.confirmationCodeValue?.edittext?.setAutofillHints("username")
            binding?.confirmationCodePassword?.edittext?.setAutofillHints("password")
        }

        binding?.confirmationCodeConfirmButton?.text = localizedStringById(R.string.passwordreset_submit_button)
        binding?.confirmationCodeConfirmButton?.setOnClickListener {
            handleSubmitClick(it)
        }
        // With no prefilled code, focus goes to the code field. The call is posted to the main
        // looper so it runs after the current setup pass finishes.
        if (args.code == null) Handler(Looper.getMainLooper()).post { focusCodeField() }
        // The observers are registered last, so any result they deliver finds the fields already
        // configured.
        with(viewModel) {
            observe(confirmationEvent, ::handleCodeVerifiedData)
            observe(loadingLiveData, ::handleLoadingState)
            observeFailure(failureEvent) { it?.let(::handleFailure) }
        }
    }

    /**
     * Only an explicit true shows the dialog; false and null are ignored. The dialog cannot be
     * dismissed, so the user has to press continue, which restarts the app from the activity.
     */
    private fun handleCodeVerifiedData(success: Boolean?) {
        if (success == true) {
            requireContext().showDialog(
                title = localizedStringById(R.string.resetpassword_success_title),
                message = localizedStringById(R.string.resetpassword_success_message),
                positiveTxt = localizedStringById(R.string.resetpassword_success_continue),
                positiveClickListener = { _ ->
                    requireActivity().restartApp()
                },
                dismissable = false
            )
        }
    }

    /**
     * Maps each failure to a UI response. An incorrect verification code gets its own snackbar,
     * and other authorization errors use the generic failure display. A field validation failure
     * puts a message under the field it names. A field value not listed in the inner when shows
     * nothing.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is Failure.AuthorizationError -> {
                if (failure.authorizationErrorType == Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE) {
                    activity?.showSnackbar(localizedStringById(R.string.resetpassword_incorrect_code_error))
                } else {
                    activity?.showFailure(failure)
                }
            }
            is ConfirmForgotPasswordViewModel.FieldValidationFailure -> {
                when {
                    (failure.forField == ConfirmForgotPasswordViewModel.Field.PASSWORD) -> binding?.confirmationCodePassword?.setErrorWithIcon(localizedStringById(R.string.resetpassword_invalid_password))
                    (failure.forField == ConfirmForgotPasswordViewModel.Field.CODE) -> binding?.confirmationCodeValue?.setErrorWithIcon(localizedStringById(R.string.resetpassword_invalid_code))
                }
            }

            else -> activity?.showFailure(failure)
        }
    }

    /**
     * A null loading value leaves the button state unchanged.
     */
    private fun handleLoadingState(isLoading: Boolean?) {
        isLoading?.let {
            binding?.confirmationCodeConfirmButton?.setLoading(it)
        }
    }

    /**
     * Always returns false, so the editor's default handling of the action still runs. The
     * keyboard is hidden only for IME_ACTION_NEXT.
     */
    private fun handleEditorAction(view: TextView, actionCode: Int, event: KeyEvent?): Boolean {
        if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard()
        }
        return false
    }

    private fun handleSubmitClick(view: View) {
        // Reads the current text of both fields at click time and passes it with the email from
        // the arguments. The view model checks it and reports back through the observed streams.
        viewModel.providePasswordConfirmationDetails(args.email, binding?.confirmationCodeValue?.edittext?.text.toString(), binding?.confirmationCodePassword?.edittext?.text.toString())
        // The tap is tracked after the request has been handed to the view model.
        tracking.trackEvent(TrackingEvent.passwordForgotVerifyScreenCta)
    }

    private fun focusCodeField() {
        binding?.confirmationCodeValue?.requestFocus()
    }
}
