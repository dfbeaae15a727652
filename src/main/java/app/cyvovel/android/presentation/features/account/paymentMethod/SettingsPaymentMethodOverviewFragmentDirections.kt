/*
 * Builds the navigation action from the payment-method overview settings screen to the signup
 * activity, with optional SignupArgs and a textual step. The constructor is private, so the
 * companion factory is the only way to get the action. The action gives its id and packs its
 * values into a Bundle.
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.SignupArgs
import java.io.Serializable

class SettingsPaymentMethodOverviewFragmentDirections private constructor() {
  private data class ActionSettingsPaymentMethodOverviewFragmentToSettingsToSignupActivity(
    val args: SignupArgs? = null,
    val textualStep: String? = null
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_settingsPaymentMethodOverviewFragment_to_settingsToSignupActivity

    override val arguments: Bundle get() {
      val result = Bundle()
      // The type checks pick Parcelable or Serializable storage for args; if SignupArgs is
      // neither, args is left out but textualStep is still stored.
      if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java)) {
        result.putParcelable("args", this.args)
      } else if (Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
        result.putSerializable("args", this.args as Serializable?)
      }
      result.putString("textualStep", this.textualStep)
      return result
    }
  }

  companion object {
    fun actionToSignupActivity(args: SignupArgs? = null, textualStep: String? = null): NavDirections
        = ActionSettingsPaymentMethodOverviewFragmentToSettingsToSignupActivity(args, textualStep)
  }
}
