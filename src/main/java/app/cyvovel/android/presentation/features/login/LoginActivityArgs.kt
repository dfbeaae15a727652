/*
 * Carries the optional login email and verification code into the login activity. toBundle writes
 * both values under fixed keys, and fromBundle reads them back under the same keys, so the key
 * strings in the two methods must stay in step.
 */
package app.cyvovel.android.presentation.features.login

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginActivityArgs @kotlin.jvm.JvmOverloads constructor(
    val loginEmail: String? = null,
    val verificationCode: String? = null
) : NavArgs {
    @SuppressLint("NewApi")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("login_email", this.loginEmail)
        result.putString("verification_code", this.verificationCode)
        return result
    }

    companion object {
        @JvmStatic
        @SuppressLint("NewApi")
        fun fromBundle(bundle: Bundle): LoginActivityArgs {
            bundle.classLoader = LoginActivityArgs::class.java.classLoader
            var _loginEmail : String?
            if (bundle.containsKey("login_email")) {
                _loginEmail = bundle.getString("login_email")
            } else {
                _loginEmail = null
            }
            var _verificationCode : String?
            if (bundle.containsKey("verification_code")) {
                _verificationCode = bundle.getString("verification_code")
            } else {
                _verificationCode = null
            }
            // A missing key and a stored null both come back as null, which matches the
            // constructor defaults.
            return LoginActivityArgs(_loginEmail, _verificationCode)
        }
    }
}
