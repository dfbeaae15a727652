/*
 * Builds the action from the user state dialog to the signup activity. It packs optional
 * SignupArgs and a textual step into the argument Bundle used when navigating.
 */
package app.cyvovel.android.presentation.features.main.features.userState

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.SignupArgs

import java.io.Serializable

class UserStateDialogFragmentDirections private constructor() {
  companion object {
    fun actionToSignupActivity2(args: SignupArgs? = null, textualStep: String? = null): NavDirections =
        ActionUserStateDialogFragmentToSignupActivity2(args, textualStep)
  }

  private data class ActionUserStateDialogFragmentToSignupActivity2(
    val args: SignupArgs? = null,
    val textualStep: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_userStateDialogFragment_to_signupActivity2

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // SignupArgs goes in under "args" as a Parcelable, or failing that as a Serializable; if
        // it is neither, the key is left out.
        if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        // textualStep is always written, null included.
        result.putString("textualStep", this.textualStep)
        return result
      }
  }
}
