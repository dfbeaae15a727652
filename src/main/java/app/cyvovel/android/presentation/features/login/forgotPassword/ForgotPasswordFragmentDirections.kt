/*
 * Describes navigation from the forgot-password screen to the confirm screen as three optional
 * strings carried in a Bundle. The private constructor and private action class leave the
 * companion factory as the only way to build one.
 */
package app.cyvovel.android.presentation.features.login.forgotPassword

import android.os.Bundle
import androidx.navigation.NavDirections
import app.cyvovel.android.R

class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordFragmentToConfirmForgotPasswordFragment(
    val code: String? = null,
    val email: String? = null,
    val destination: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_forgotPasswordFragment_to_confirmForgotPasswordFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        result.putString("email", this.email)
        result.putString("destination", this.destination)
        return result
      }
  }

  companion object {
    fun actionToConfirmForgotPasswordFragment(
      code: String? = null,
      email: String? = null,
      destination: String? = null
    ): NavDirections = ActionForgotPasswordFragmentToConfirmForgotPasswordFragment(code, email,
        destination)
  }
}
