/*
 * Shows the startup splash, animates the logo, and then sends the user to the next screen once
 * both the animation and the startup authorization result are in. The shared MainViewModel drives
 * it: onViewCreated clears the old authorization value, subscribes to the authorization,
 * splash-permission and failure streams, and requests a startup check, while onResume requests one
 * again after the remote-config task completes. Each authorization result is stored as the
 * pendingAction closure, and splashDone decides when it runs, so navigation waits for whichever of
 * the two arrives last. A required update shows a blocking dialog instead of navigating.
 */
package app.cyvovel.android.presentation.features.main.features.splash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.net.toUri
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentSplashBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.getStringRes
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.onFragmentReady
import app.cyvovel.android.presentation.common.ext.openUri
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.signup.SignupArgs
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SplashFragment : BaseFragment() {
  private val mainViewModel: MainViewModel by sharedViewModel()

  /**
   * Cleared when the view is destroyed, so animator listeners reach views through binding?. and
   * must tolerate null.
   */
  private var binding: FragmentSplashBinding? by autoClearOnDestroyValue()
  /**
   * Animators are started through this main-looper handler, so they begin after the current
   * main-thread work finishes.
   */
  private val handler = Handler(Looper.getMainLooper())
  private val args: SplashFragmentArgs by navArgs()
  var animatorSet: AnimatorSet? = null
  /**
   * Set to true when the logo animation ends or when the splash is not allowed; from then on, a
   * pendingAction runs as soon as it is assigned.
   */
  var splashDone = false
  // Navigation deferred until the splash animation has finished
  var pendingAction: (() -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentSplashBinding.inflate(inflater, container, false)
    return requireNotNull(binding).root
  }

  override fun onResume() {
    super.onResume()
    // The listener fires on both success and failure of the task, so refreshStartup is called
    // either way.
    FirebaseRemoteConfig.getInstance().d()
      .addOnCompleteListener {
        mainViewModel.refreshStartup()
      }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(mainViewModel) {
    super.onViewCreated(view, savedInstanceState)
    // Reset any previous authorization result before observing
    userAuthorization.value = null

    observe(userAuthorization, ::handleUserAuthorizationData)
    observe(splashAllowed, ::handleRunSplashAllowedData)
    observe(failure, ::handleFailure)
    checkStartup()
  }

  /**
   * Fades the logo and background linearly from alpha 1 to 0 over 200 ms, then calls onEnd; at 100
   * ms, for example, both are at 0.5.
   */
  private fun fadeOutSplash(onEnd: () -> Unit) {
    val fader = ObjectAnimator.ofFloat(1f, 0f).apply {
      duration = 200
      interpolator = LinearInterpolator()
      addUpdateListener {
        val alpha = it.animatedValue as Float
        binding?.logo?.alpha = alpha
        binding?.background?.alpha = alpha
      }
      doOnEnd {
        onEnd()
      }
    }
    handler.post { fader.start() }
  }

  /**
   * Widens the logo from the icon-width dimension to the full logo-width dimension over 250 ms;
   * when the set ends it marks the splash done and flushes any waiting navigation.
   */
  private fun handleRunSplashAllowedData(splashAllowed: Boolean?) {
    animatorSet = AnimatorSet()
    val logoAnimator = ObjectAnimator.ofInt(
      resources.getDimensionPixelOffset(R.dimen.splash_logo_icon_width),
      resources.getDimensionPixelOffset(R.dimen.splash_logo_width)
    ).apply {
      duration = 250
      interpolator = AccelerateDecelerateInterpolator()
      addUpdateListener {
        // When the binding is gone, the elvis branch cancels the animator so it stops touching a
        // destroyed view.
        binding?.logo?.let { logo ->
          val value = it.animatedValue as Int
          val layoutParams =
            logo.layoutParams as? ConstraintLayout.LayoutParams
          // The width only takes effect when layoutParams is reassigned; changing the existing
          // object in place is not enough.
          logo.layoutParams = layoutParams?.apply {
            width = value
          }
        }
          ?: it.cancel()
      }
    }
    animatorSet?.apply {
      addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {}
          override fun onAnimationEnd(animation: Animator) {
            splashDone = true
            pendingAction?.invoke()
            pendingAction = null
          }
          override fun onAnimationCancel(animation: Animator) {}
          override fun onAnimationStart(animation: Animator) {
          }
        })
    }?.playSequentially(logoAnimator)
    // A null value counts as not allowed, so the animation is skipped and any pending navigation
    // runs at once.
    if (splashAllowed == true) {
      handler.post { animatorSet?.start() }
    } else {
      splashDone = true
      pendingAction?.invoke()
      pendingAction = null
    }
  }

  private fun handleUserAuthorizationData(
    userAuthorization: MainViewModel.UserAuthorization?,
  ) {
    // Null is the reset value written in onViewCreated and is ignored.
    userAuthorization ?: return
    // No pendingAction is set on this path, so the splash never navigates away.
    if (userAuthorization.updateRequired == true) {
      showUpdateDialog()
      return
    }
    pendingAction = {
      val options = NavOptions.Builder().setEnterAnim(R.anim.slide_out_bottom)
        .setPopEnterAnim(R.anim.slide_out_bottom)
        .setExitAnim(R.anim.slide_out_bottom)
        .setPopExitAnim(R.anim.slide_out_bottom).setLaunchSingleTop(true)
        .setPopUpTo(R.id.splashFragment, true)
        .build()
      val uri = args.uri
      when {
        uri != null -> {
          // The destination check keeps a repeated emission from navigating again after the splash
          // has already been left.
          if (findNavController().currentDestination?.id == R.id.splashFragment) {
            findNavController().navigate(uri.toUri(), options)
          }
        }

        userAuthorization.signedIn != true -> {
          if (findNavController().currentDestination?.id == R.id.splashFragment) {
            findNavController().navigate(R.id.action_splashFragment_to_welcomeFragment)
          }
        }

        !userAuthorization.deepLink -> {
          val actionSignUpData = SplashFragmentDirections.toSignupActivity(SignupArgs())
          if (findNavController().currentDestination?.id == R.id.splashFragment) {
            findNavController().navigate(actionSignUpData)
          }
          // The host activity finishes even when the navigate call was skipped.
          hostActivity?.finish()
        }

        userAuthorization.deepLink -> {
          val intent = requireActivity().intent
          val deeplink = intent?.data
          // The scooter id is used only when the link host is "scooter"; for a path ending in /42
          // it is "42", otherwise null.
          val scooterUri = deeplink?.lastPathSegment.takeIf { deeplink?.host == "scooter" }
          val source = deeplink?.getQueryParameter("source")
          val action = deeplink?.let {
            SplashFragmentDirections.toMapFragment(scooterUri, source = source)
          }
          // Without intent data, the map opens with its default arguments.
          val fallbackAction = action
            ?: SplashFragmentDirections.toMapFragment()

          // The fade finishes first, then navigation waits until the fragment is ready.
          fadeOutSplash {
            onFragmentReady {
              if (findNavController().currentDestination?.id == R.id.splashFragment) {
                findNavController().navigate(fallbackAction)
              }
            }
          }
        }
      }
    }
    // If the animation has not finished yet, onAnimationEnd runs the action later; clearing it
    // after invoking stops it from running twice.
    if (splashDone) {
      pendingAction?.invoke()
      pendingAction = null
    }
  }

  private fun handleFailure(failure: Failure) {
    // A startup fetch error gets an indefinite snackbar whose retry calls refreshStartup again;
    // all other failures use the shared failure display.
    if (failure is MainViewModel.UserFetchingError) {
      showSnackbar(
        activity = hostActivity,
        message = getStringRes(R.string.general_error_startup),
        buttonText = getStringRes(R.string.general_try_again_short),
        onActionClick = {
          mainViewModel.refreshStartup()
        },
        duration = Snackbar.LENGTH_INDEFINITE
      )
    } else {
      showFailure(hostActivity, failure)
    }
  }

  /**
   * Dismissing the dialog by any means finishes the activity, and the positive button opens the
   * update URI with close set to true.
   */
  private fun showUpdateDialog() {
    AlertDialog.Builder(requireContext()).apply {
      setTitle(getStringRes(R.string.general_app_update_title))
      setMessage(getStringRes(R.string.general_app_update_description))
      setOnDismissListener { requireActivity().finish() }
      setPositiveButton(R.string.general_app_update_button) { _: DialogInterface, _: Int ->
        openUri(activity = requireActivity(),
          uri = "http://play.google.com/store/apps/details?id=app.cyvovel.android".toUri(),
          close = true)
      }
    }.show()
  }
}
