/*
 * Rebuilds SignupReferralSuccessFragmentArgs from a navigation Bundle by reading the optional
 * "args" entry written by the referral code step's action. A missing key gives null args instead
 * of an error.
 */
package app.cyvovel.android.presentation.features.signup.features.referralSuccess

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SignupReferralSuccessFragmentArgs(
  public val args: SignupReferralSuccessArgs? = null,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SignupReferralSuccessFragmentArgs {
      // The class loader is set on the bundle so the Parcelable SignupReferralSuccessArgs can be
      // unmarshalled when the entry is read.
      bundle.classLoader = SignupReferralSuccessFragmentArgs::class.java.classLoader
      val __args : SignupReferralSuccessArgs?
      if (bundle.containsKey("args")) {
        if (Parcelable::class.java.isAssignableFrom(SignupReferralSuccessArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(SignupReferralSuccessArgs::class.java)) {
          // The cast accepts a stored null, so an action built with null args also comes back as
          // null.
          __args = bundle.get("args") as SignupReferralSuccessArgs?
        } else {
          throw UnsupportedOperationException(SignupReferralSuccessArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __args = null
      }
      return SignupReferralSuccessFragmentArgs(__args)
    }
  }
}
