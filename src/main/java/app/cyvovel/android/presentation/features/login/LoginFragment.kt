/*
 * Runs the login screen: it sets up the username and password fields, the forgot-password link,
 * the login button and the Google and Facebook buttons, and passes user input to a
 * BaseLoginViewModel. The view model's results come back through observed streams. Loading state
 * drives the button, transition events open the main activity, reset info opens the confirmation
 * screen, and suggested emails prefill the username. Failures become field errors, a snackbar, a
 * dialog or a navigation step. Because the binding is cleared when the view is destroyed, every
 * view access goes through a safe call, so late callbacks do nothing.
 */
package app.cyvovel.android.presentation.features.login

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

import androidx.navigation.fragment.findNavController

import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentLoginBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPasswordResetInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.setupEdittext
import app.cyvovel.android.presentation.common.ext.showSuggestionDialog
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.main.MainActions

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

class LoginFragment : BaseFragment() {

    /**
     * Cleared automatically when the view is destroyed, so it is nullable and callbacks arriving
     * after that point reach no views.
     */
    private var binding by autoClearOnDestroyValue<FragmentLoginBinding>()
    /**
     * sharedViewModel scopes the instance to the hosting activity, so other fragments of that
     * activity work with the same login state.
     */
    val viewModel: BaseLoginViewModel by sharedViewModel()

    /**
     * Koin supplies this flow under the qualifier; this fragment only emits route strings into it,
     * for the unconfirmed sign-up case in handleFailure.
     */
    private val mainActionsFlow: MutableSharedFlow<String> by inject(named("MAIN_ACTIONS_ROUTE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        // The delegate exposes a nullable type, but the binding was assigned on the previous line,
        // so requireNotNull does not fail here.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back from another screen or from the background sends
        // the event again.
        tracking.trackEvent(TrackingEvent.welcomeScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.loginUsername?.hint = localizedStringById(R.string.login_email_placeholder)
        // Email variation with autocomplete, so the keyboard offers the email layout and
        // suggestions.
        binding?.loginUsername?.edittext?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
        binding?.loginUsername?.edittext?.setupEdittext()
        binding?.loginUsername?.edittext?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Runs on every keystroke: it notifies the view model and clears this field's
                // error, so an error set by handleFailure disappears as soon as the user edits.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onSubmit()
                    binding?.loginUsername?.setErrorWithIcon(null)
                }
            })
        binding?.loginUsername?.doOnFocus {
            tracking.trackEvent(TrackingEvent.loginScreenEmailInt)
        }

        binding?.loginPassword?.hint = localizedStringById(R.string.login_password_placeholder)
        binding?.loginPassword?.edittext?.apply {
            // Masks the typed characters; the end icon set below lets the user toggle them
            // visible.
            transformationMethod = PasswordTransformationMethod.getInstance()
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        }
        binding?.loginPassword?.inputlayout?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding?.loginPassword?.inputlayout?.setEndIconTintList(ColorStateList.valueOf(resources.getColor(R.color.stone, null)))
        binding?.loginPassword?.edittext?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onSubmit()
                    binding?.loginPassword?.setErrorWithIcon(null)
                }
            })
        // Only the password field gets this listener, so the keyboard action is handled on the
        // last field.
        binding?.loginPassword?.edittext?.setOnEditorActionListener(this::onEditorAction)
        binding?.loginPassword?.doOnFocus {
            tracking.trackEvent(TrackingEvent.loginScreenPasswordInt)
        }

        binding?.loginPasswordForgot?.text = localizedStringById(R.string.login_password_forgot_button)
        binding?.loginPasswordForgot?.setOnClickListener(this::onForgotPasswordClick)

        // setAutofillHints and the hint constants exist only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.loginUsername?.edittext?.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
            binding?.loginPassword?.edittext?.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }

        binding?.loginConfirmButton?.setOnClickListener(this::onLoginClick)

        binding?.loginOtherLoginLabel?.text = localizedStringById(R.string.login_other_label)

        binding?.loginSocialButtons?.googleLoginButton?.setOnClickListener(this::onGoogleSignInClick)
        binding?.loginSocialButtons?.facebookLoginButton?.setOnClickListener(this::onFacebookSignInClick)

        // focus required field in the next main queue cycle (main looper)
        Handler(Looper.getMainLooper()).post { focusUsernameField() }

        // The types each stream delivers match the handlers: loginEvents carries
        // UserPasswordResetInfo, and toastEvents carries an email string.
        observe(viewModel.loginEvents, this::handlePasswordResetSuccessData)
        observe(viewModel.transitionEvents, this::handleContinueToNextScreen)
        observe(viewModel.loadingLiveData, this::handleLoadingState)
        observe(viewModel.toastEvents, this::handleLoginSuggestionData)

        observeFailure(viewModel.failureEvent, this::handleFailure)
    }

    /**
     * Navigation happens only when getContentIfNotHandled returns true. The activity is then
     * finished so Back does not return to the login screen.
     */
    private fun handleContinueToNextScreen(next: Event<Boolean>?) {
        if (next?.getContentIfNotHandled() == true) {
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToMainActivity(loginCompleted = true))
            requireActivity().finish()
        }
    }

    private fun handleFailure(failure: Failure?) {
        if (failure is BaseLoginViewModel.MultiFieldValidationFailure) {
            // Each per-field failure sets an error on its matching field; entries for any other
            // field are ignored.
            failure.failures.forEach { property ->
                when (property.forField) {
                    BaseLoginViewModel.Field.USERNAME -> {
                        binding?.loginUsername?.setErrorWithIcon(if (property.isInvalid) {
                            localizedStringById(R.string.login_email_invalid)
                        } else {
                            localizedStringById(R.string.login_email_invalid)
                        })
                    }
                    BaseLoginViewModel.Field.PASSWORD -> {
                        binding?.loginPassword?.setErrorWithIcon(localizedStringById(R.string.login_password_invalid))
                    }
                    else -> {}
                }
            }
        } else if (failure is Failure.ServerError) {
            // Declared before assignment so the OK action's lambda can refer to the snackbar and
            // dismiss it; LENGTH_INDEFINITE keeps it visible until then.
            var snackbar: Snackbar? = null
            snackbar = activity?.showSnackbar(localizedStringById(R.string.login_failed),
                localizedStringById(R.string.general_ok), { snackbar?.dismiss() }, Snackbar.LENGTH_INDEFINITE)
        } else if (failure is Failure.AuthorizationError) {
            when (failure.authorizationErrorType) {
                Failure.AuthorizationErrorType.PASSWORD_RESET_REQUIRED -> {
                    // Confirming the dialog asks the view model to reset the password for the
                    // username carried in the failure. Its result arrives later through
                    // loginEvents.
                    requireContext().showSuggestionDialog(
                        text = localizedStringById(R.string.login_need_reset_title),
                        subtleText = localizedStringById(R.string.login_need_reset_description),
                    ) { viewModel.requestPasswordReset(failure.userName) }
                }
                Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_IN -> {
                    findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToMFAVerificationFragment())
                }
                Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_UP -> {
                    // Builds a signup route with the current username text and hands it to the
                    // shared flow, then finishes the activity. tryEmit returns without suspending.
                    mainActionsFlow.tryEmit(MainActions.signupUri("VERIFICATION", userName = binding?.loginUsername?.edittext?.text?.toString()).toString())
                    activity?.finish()
                }
                else -> {
                    activity?.showFailure(failure)
                }
            }
        } else if (failure != null) {
            // Any other non-null failure goes to the generic display; a null failure is ignored.
            activity?.showFailure(failure)
        }
    }

    private fun handleLoadingState(loading: Boolean?) {
        // A null value leaves the button's current state unchanged.
        loading?.let {
            binding?.loginConfirmButton?.setLoading(it)
        }
    }

    private fun handleLoginSuggestionData(email: String?) {
        email?.let {
            binding?.loginUsername?.edittext?.append(it)
            binding?.loginPassword?.edittext?.requestFocus() // focus to password field
        }
    }

    private fun handlePasswordResetSuccessData(data: UserPasswordResetInfo?) {
        // A null email or destination is passed to the next screen as an empty string.
        data?.let {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToConfirmForgotPasswordFragment(
                    email = it.email.orEmpty(),
                    destination = it.destination.orEmpty()
                )
            )
        }
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Hides the keyboard only for the Next action; all other actions pass through untouched.
        if (actionId == EditorInfo.IME_ACTION_NEXT)
            hideKeyboard()
        // Returning false leaves the default editor handling in place.
        return false // allow further event propagation
    }

    private fun onForgotPasswordClick(view: View) {
        // Navigates only while the login destination is current, so a second tap during the
        // transition does not run an action missing from the new destination. The tracking event
        // is sent only when navigation actually happens.
        findNavController().currentDestination?.let { currentDestination ->
            if (currentDestination.id == R.id.loginFragment) {
                findNavController().navigate(R.id.action_loginFragment_to_forgotPasswordFragment)
                tracking.trackEvent(TrackingEvent.loginScreenForgotPasswordCta)
            }
        }
    }

    private fun onLoginClick(view: View) {
        // Both values may be null if the binding is gone. They are passed through unchanged, and
        // failures for these fields come back through failureEvent to handleFailure.
        val username = binding?.loginUsername?.edittext?.text?.toString()
        val password = binding?.loginPassword?.edittext?.text?.toString()
        viewModel.login(username = username, password = password)
        tracking.trackEvent(TrackingEvent.loginScreenCta)
    }

    private fun onGoogleSignInClick(view: View) {
        // The provider name travels as a navigation argument to the main activity.
        findNavController().navigate(
            LoginFragmentDirections.actionLoginFragmentToMainActivity(
                requestSocialLoginWithSource = "Google"
            )
        )
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, unlike the plain finish used after a normal login.
        requireActivity().finishAffinity()
    }

    private fun onFacebookSignInClick(view: View) {
        findNavController().navigate(
            LoginFragmentDirections.actionLoginFragmentToMainActivity(
                requestSocialLoginWithSource = "Facebook"
            )
        )
        requireActivity().finishAffinity()
    }

    private fun focusUsernameField() {
        // Posted from onViewCreated so the request runs after the current main-thread work; it
        // does nothing if the view has already been destroyed.
        binding?.loginUsername?.requestFocus()
    }
}
