/*
 * Holds the navigation actions that leave the login screen: to confirming a forgotten password, to
 * MFA verification, and to the main activity. Each companion function wraps its arguments in a
 * private NavDirections class. That class's actionId names the graph action, and its arguments
 * getter packs the values into a Bundle under string keys. The MFA action carries no arguments, so
 * it uses ActionOnlyNavDirections directly.
 */
package app.cyvovel.android.presentation.features.login

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.cyvovel.android.R

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        @SuppressLint("NewApi")
        fun actionLoginFragmentToConfirmForgotPasswordFragment(
                code: String? = null, 
                email: String? = null, 
                destination: String? = null
        ): NavDirections = ActionLoginFragmentToConfirmForgotPasswordFragment(code, email, destination)

        @SuppressLint("NewApi")
        fun actionLoginFragmentToMFAVerificationFragment():
                NavDirections = ActionOnlyNavDirections(R.id.action_loginFragment_to_MFAVerificationFragment)

        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults, so all three
         * arguments can be omitted.
         */
        @kotlin.jvm.JvmOverloads
        fun actionLoginFragmentToMainActivity(
            loginCompleted: Boolean = false,
            explorationMode: Boolean = false,
            requestSocialLoginWithSource: String? = null
        ): NavDirections = ActionLoginFragmentToMainActivity(loginCompleted, explorationMode, requestSocialLoginWithSource)
    }

    private data class ActionLoginFragmentToConfirmForgotPasswordFragment(
        private val code: String?,
        private val email: String?,
        private val destination: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_confirmForgotPasswordFragment
        /**
         * A new Bundle is built on each read, and null strings are stored under their keys rather
         * than left out.
         */
        override val arguments: Bundle
            @SuppressLint("NewApi")
            get() {
                val result = Bundle()
                result.putString("code", this.code)
                result.putString("email", this.email)
                result.putString("destination", this.destination)
                return result
            }
    }

    private data class ActionLoginFragmentToMainActivity(
        private val loginCompleted: Boolean,
        private val explorationMode: Boolean,
        private val requestSocialLoginWithSource: String?
    ) : NavDirections {

        /**
         * Both booleans are always written, false included, so the receiver finds every key
         * present.
         */
        override val actionId = R.id.action_loginFragment_to_mainActivity

        override val arguments: Bundle
            @SuppressLint("NewApi")
            get() {
                val result = Bundle()
                result.putBoolean("loginCompleted", this.loginCompleted)
                result.putBoolean("explorationMode", this.explorationMode)
                result.putString("requestSocialLoginWithSource", this.requestSocialLoginWithSource)
                return result
            }
    }
}
