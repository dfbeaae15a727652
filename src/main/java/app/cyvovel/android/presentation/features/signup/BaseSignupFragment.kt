/*
 * Shared base for signup step screens, which may only be hosted by SignupActivity; that activity's
 * fragmentIds list orders the steps and its stepIndex marks the current one. onResume resyncs that
 * index from the visible destination, and navigateToNextStep moves to the following step or, after
 * the last, finishes signup through the shared view model.
 */
package app.cyvovel.android.presentation.features.signup

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseSignupFragment : BaseFragment() {

  lateinit var signupActivity: SignupActivity

  private val viewModel by sharedViewModel<BaseSignupViewModel>()

  private fun nextStepIndex(): Int? {
    with(this.signupActivity) {
      // With three ids and stepIndex 2, index 3 is out of range, so null signals that no next step
      // exists.
      if ((this.stepIndex + 1) >= this.fragmentIds.size) {
        return null
      }
      return (this.stepIndex + 1)
    }
  }

  fun navigateToNextStep(
      clearStack: Boolean = false
  ) {
    with(nextStepIndex()) {
      if (this == null) {
        // No further step: the signup flow is complete
        viewModel.finishSignup()
      } else {
        val navOptions = NavOptions.Builder()
          .setEnterAnim(R.anim.slide_in_right)
          .setExitAnim(R.anim.slide_out_left)
          .setPopEnterAnim(R.anim.slide_in_left)
          .setPopExitAnim(R.anim.slide_out_right)
        if (clearStack) {
          navOptions.setPopUpTo(R.id.signup_nav, true)
        }
        val nextDestinationId = signupActivity.fragmentIds[this@with]
        // Skips navigation, and the index update, when the target is already showing, avoiding a
        // duplicate destination.
        if (findNavController().currentDestination?.id != nextDestinationId) {
            findNavController().navigate(
                nextDestinationId,
                null,
                navOptions.build()
            )
          signupActivity.stepIndex = this@with
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (requireActivity() !is SignupActivity) {
      throw RuntimeException("This fragment should only be used by the SignupActivity")
    }

    signupActivity = (requireActivity() as SignupActivity)
  }

  override fun onResume() {
    super.onResume()

    val fragmentIndexById = signupActivity.fragmentIds.indexOf(findNavController().currentDestination?.id)

    // A result of -1 means the destination is not a listed step, so the index is left as is.
    if (fragmentIndexById != -1) {
      signupActivity.stepIndex = fragmentIndexById
    }
  }

}
