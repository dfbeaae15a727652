/*
 * Builds the navigation actions that leave the welcome screen. Each factory wraps its parameters
 * in a private NavDirections that pairs a fixed action id with a Bundle, built fresh every time
 * arguments is read. The login action passes an optional email, and the signup action passes
 * optional SignupArgs and a step string, both null by default.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.SignupArgs
import java.io.Serializable

class WelcomeFragmentDirections private constructor() {
    companion object {
        fun actionWelcomeFragmentToLoginActivity(
            loginEmail: String?
        ): NavDirections = ActionWelcomeFragmentToLoginActivity(loginEmail)

        fun actionWelcomeFragmentToSignupActivity(
            args: SignupArgs? = null,
            textualStep: String? = null
        ): NavDirections = ActionWelcomeFragmentToSignupActivity(args, textualStep)
    }

    private data class ActionWelcomeFragmentToSignupActivity(
        val args: SignupArgs? = null,
        val textualStep: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_welcomeFragment_to_signupActivity

        override val arguments: Bundle
            get() = Bundle().also {
                // The branch depends on the type of SignupArgs at runtime. Parcelable is tried
                // first, then Serializable, and if it is neither, no "args" entry is written.
                if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java)) {
                    it.putParcelable("args", this.args as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
                    it.putSerializable("args", this.args as Serializable?)
                }
                it.putString("textualStep", this.textualStep)
            }
    }
    private data class ActionWelcomeFragmentToLoginActivity(
        val loginEmail: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_welcomeFragment_to_loginActivity

        override val arguments: Bundle
            get() = Bundle().also {
                it.putString("login_email", this.loginEmail)
            }
    }
}
