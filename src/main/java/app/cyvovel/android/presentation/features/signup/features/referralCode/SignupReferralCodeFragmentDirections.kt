/*
 * Builds the navigation action from the referral code step to the referral success step, carrying
 * an optional SignupReferralSuccessArgs under the "args" key. The private action class can only be
 * created through the companion factory, and SignupReferralSuccessFragmentArgs.fromBundle reads
 * the value back under the same key.
 */
package app.cyvovel.android.presentation.features.signup.features.referralCode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.features.referralSuccess.SignupReferralSuccessArgs
import java.io.Serializable

class SignupReferralCodeFragmentDirections private constructor() {
  private data class ActionSignupReferralCodeFragmentToSignupReferralSuccessFragment(
    private val args: SignupReferralSuccessArgs? = null
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_signupReferralCodeFragment_to_signupReferralSuccessFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // SignupReferralSuccessArgs is Parcelable, so this first branch is taken, and a null args
        // is stored as a null entry under "args" rather than being left out.
        if (Parcelable::class.java.isAssignableFrom(SignupReferralSuccessArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SignupReferralSuccessArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionSignupReferralCodeFragmentToSignupReferralSuccessFragment(args:
        SignupReferralSuccessArgs?): NavDirections =
        ActionSignupReferralCodeFragmentToSignupReferralSuccessFragment(args)
  }
}
