/*
 * Shows the welcome screen, which offers sign-up, email login, or a Google or Facebook web
 * sign-in, and leaves once the shared MainViewModel reports a loaded user. Button clicks and the
 * view model's failure, user, loading and session-details streams all act on one view binding,
 * which is nullable and read with safe calls. A navigation argument can start one social login by
 * itself, and a flag kept in the saved state stops it from firing again after recreation. When a
 * session-expired failure arrives, the login the user last used runs again.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentWelcomeBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoCleared
import app.cyvovel.android.presentation.common.base.handleError
import app.cyvovel.android.presentation.common.base.showError
import app.cyvovel.android.presentation.common.ext.failure
import app.cyvovel.android.presentation.common.ext.isAppInstalled
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.openUri
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.presentation.common.ext.showContactSupport
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.showHelpCenter
import app.cyvovel.android.presentation.features.main.MainViewModel
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.core.Amplify
import com.google.android.material.snackbar.BaseTransientBottomBar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WelcomeFragment : BaseFragment(), PopupMenu.OnMenuItemClickListener {

  /**
   * Shared with the host activity, so the user and session this fragment loads through loadUser
   * and loadSession are the same ones the activity observes.
   */
  val viewModel: MainViewModel by sharedViewModel()

  private val navArgs: WelcomeFragmentArgs by safeNavArgs()
  private var binding: FragmentWelcomeBinding? by autoCleared()
  /**
   * Becomes true once the navigation-argument login has been started, and is written to the saved
   * state so it outlives recreation.
   */
  private var socialLoginRequestHandled = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentWelcomeBinding.inflate(inflater, container, false)
    return requireNotNull(binding).root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The OR keeps a true value when the same instance gets a new view and the bundle is null, and
    // it also restores the flag from the bundle after recreation.
    socialLoginRequestHandled = socialLoginRequestHandled ||
      savedInstanceState?.getBoolean(KEY_SOCIAL_LOGIN_REQUEST_HANDLED) == true
    setupViews()

    // Observers are registered after setupViews, so handlers that click buttons or set labels find
    // the views already set up.
    viewModel.run {
      failure(failure, ::handleFailure)
      failure(sessionFailure, ::handleFailure)
      observe(user, ::handleUserData)
      observe(loading, ::handleLoadingState)
      observe(sessionDetails, ::handleSessionDetailsData)
    }
  }

  override fun onResume() {
    super.onResume()
    analyticsManager.trackEvent(TrackingEvent.ViewWelcome)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(KEY_SOCIAL_LOGIN_REQUEST_HANDLED, socialLoginRequestHandled)
  }

  override fun onMenuItemClick(item: MenuItem?): Boolean {
    // Returns true only for the two help items, which tells PopupMenu the click was handled; a
    // null item or any other id gives false.
    return when (item?.itemId) {
      R.id.menu_help_faq -> {
        requireActivity().showHelpCenter()
        true
      }
      R.id.menu_help_contact -> {
        requireActivity().showContactSupport(
          analyticsManager,
          localizedString(R.string.support_question_title)
        )
        true
      }
      else -> false
    }
  }

  private fun setupViews() {
    binding?.signupButton?.text = localizedString(R.string.welcome_register_button)
    binding?.otherLoginLabel?.text = localizedString(R.string.welcome_or_label)
    binding?.loginButton?.text = localizedString(R.string.welcome_login_button)

    binding?.signupButton?.setOnClickListener {
      findNavController().navigate(R.id.action_welcomeFragment_to_signupActivity)
      analyticsManager.trackEvent(TrackingEvent.ViewSignUp)
    }
    binding?.loginButton?.setOnClickListener {
      findNavController().navigate(R.id.action_welcomeFragment_to_loginActivity)
      analyticsManager.trackEvent(TrackingEvent.ViewLogin)
    }
    binding?.socialButtons?.facebookButton?.setOnClickListener {
      socialAuthentication(AuthProvider.facebook())
    }
    binding?.socialButtons?.googleButton?.setOnClickListener {
      socialAuthentication(AuthProvider.google())
    }
    binding?.socialButtons?.facebookLastUsedLabel?.text =
      localizedString(R.string.welcome_last_used)
    binding?.socialButtons?.googleLastUsedLabel?.text = localizedString(R.string.welcome_last_used)

    binding?.overflowIcon?.setOnClickListener {
      val popup = PopupMenu(requireContext(), it)
      popup.inflate(R.menu.help_menu)
      popup.setOnMenuItemClickListener(this)
      popup.show()
    }

    // Start the social login requested through the navigation arguments
    if (!socialLoginRequestHandled) {
      // The flag is set before the click, so a null or unknown source still uses up the request
      // and does nothing.
      socialLoginRequestHandled = true
      // Lowercasing lets "Google" or "GOOGLE" match the "google" case.
      when (navArgs.requestSocialLoginWithSource?.lowercase()) {
        "google" -> binding?.socialButtons?.googleButton?.performClick()
        "facebook" -> binding?.socialButtons?.facebookButton?.performClick()
      }
    }
  }

  private fun socialAuthentication(authProvider: AuthProvider) {
    // Social sign-in needs Chrome; offer to install it when it is missing
    val chromePackage = localizedString(R.string.chrome_missing_dialog_link)

    // The package name comes from a string resource; when it is not installed, the dialog offers
    // that package's Play Store page, and Cancel only closes the dialog.
    if (!requireContext().isAppInstalled(chromePackage)) {
      requireContext().showDialog(
        localizedString(R.string.chrome_missing_dialog_title),
        localizedString(R.string.chrome_missing_dialog_message),
        localizedString(R.string.chrome_missing_dialog_install_btn),
        {
          requireActivity().openUri(
            Uri.parse("http://play.google.com/store/apps/details?id=$chromePackage")
          )
        },
        localizedString(R.string.general_cancel),
        {}
      )
    } else {
      // On success, loadUser is called, and a non-null user later makes handleUserData leave this
      // screen. On error, the exception is tracked and mapped to a ServerError, so the retry
      // snackbar in handleFailure appears.
      Amplify.Auth.signInWithSocialWebUI(
        authProvider,
        requireActivity(),
        { viewModel.loadUser() },
        { error ->
          analyticsManager.trackException(error)
          handleFailure(
            Failure.ServerError(0)
          )
        }
      )
    }
  }

  private fun handleUserData(user: User?) {
    // The loading state is cleared on every emission, including null, and only a non-null user
    // pops this screen.
    handleLoadingState(false)
    user ?: return

    findNavController().navigateUp()
  }

  private fun handleFailure(failure: Failure?) {
    // Reruns the login through the provider stored in the session details, compared without regard
    // to case. Google and Facebook go through the button clicks, which recheck for Chrome. A null
    // details value or an unknown provider does nothing.
    if (failure is MainViewModel.SessionExpiredError) {
      when (true) {
        failure.details?.loginProvider.equals("Google", true) ->
          binding?.socialButtons?.googleButton?.performClick()
        failure.details?.loginProvider.equals("Facebook", true) ->
          binding?.socialButtons?.facebookButton?.performClick()
        failure.details?.loginProvider.equals("email", true) -> {
          val currentDestination = findNavController().currentDestination?.id
          // The action is defined from welcomeFragment, so navigating with it from any other
          // destination would fail; the check skips it in that case.
          if (currentDestination == R.id.welcomeFragment) {
            findNavController().navigate(
              WelcomeFragmentDirections.actionWelcomeFragmentToLoginActivity(
                failure.details?.email
              )
            )
          }
        }
      }
    } else if (failure is Failure.ServerError) {
      // The snackbar stays until the user acts, and its retry reloads the session, which can emit
      // this failure again.
      baseActivity.showError(
        message = localizedString(R.string.general_error_startup),
        actionText = localizedString(R.string.general_try_again_short),
        duration = BaseTransientBottomBar.LENGTH_INDEFINITE,
        action = {
          viewModel.loadSession()
        }
      )
    } else {
      // Every other failure, including null, goes to the activity's general error handling.
      baseActivity.handleError(failure)
    }
  }

  private fun handleSessionDetailsData(details: MainViewModel.SessionDetails?) {
    details ?: return
    // Highlights the provider used last. An email provider or an unknown one changes nothing, and
    // the label texts themselves are set in setupViews.
    when {
      details.loginProvider.equals("Google", true) -> {
        binding?.socialButtons?.googleLastUsedLabel?.visibility = View.VISIBLE
        binding?.socialButtons?.googleButton?.setBackgroundResource(R.drawable.btn_state_drawable_highlight)
      }
      details.loginProvider.equals("Facebook", true) -> {
        binding?.socialButtons?.facebookLastUsedLabel?.visibility = View.VISIBLE
        binding?.socialButtons?.facebookButton?.setBackgroundResource(R.drawable.btn_state_drawable_highlight)
      }
    }
  }

  private fun handleLoadingState(isLoading: Boolean?) {
    isLoading ?: return
    // Only the sign-up button shows progress; null emissions are ignored.
    binding?.signupButton?.setLoading(isLoading)
  }

  companion object {
    private const val KEY_SOCIAL_LOGIN_REQUEST_HANDLED = "social_login_request_handled"
  }
}
