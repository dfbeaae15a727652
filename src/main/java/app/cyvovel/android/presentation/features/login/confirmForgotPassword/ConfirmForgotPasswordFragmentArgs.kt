/*
 * Carries the optional code, email and destination strings for the confirm-forgot-password screen
 * to and from an Android Bundle. toBundle writes all three keys, and fromBundle reads them back
 * into a new instance, leaving any absent key null.
 */
package app.cyvovel.android.presentation.features.login.confirmForgotPassword

import android.os.Bundle

import androidx.navigation.NavArgs

public data class ConfirmForgotPasswordFragmentArgs(
  public val code: String? = null,
  public val email: String? = null,
  public val destination: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // putString stores a null value under its key too, so fromBundle finds the key present and
    // reads null back.
    result.putString("code", this.code)
    result.putString("email", this.email)
    result.putString("destination", this.destination)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfirmForgotPasswordFragmentArgs {
      bundle.classLoader = ConfirmForgotPasswordFragmentArgs::class.java.classLoader
      val __code : String?
      if (bundle.containsKey("code")) {
        __code = bundle.getString("code")
      } else {
        __code = null
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      val __destination : String?
      if (bundle.containsKey("destination")) {
        __destination = bundle.getString("destination")
      } else {
        __destination = null
      }
      return ConfirmForgotPasswordFragmentArgs(__code, __email, __destination)
    }
  }
}
