/*
 * Rebuilds the login fragment's optional email argument from a Bundle. An absent "email" key
 * yields null, the same as the constructor default.
 */
package app.cyvovel.android.presentation.features.login

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginFragmentArgs @kotlin.jvm.JvmOverloads constructor(
    val email: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        @SuppressLint("NewApi")
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // Set before any read so the Bundle uses this class's loader.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            var _email : String?
            if (bundle.containsKey("email")) {
                _email = bundle.getString("email")
            } else {
                _email = null
            }
            return LoginFragmentArgs(_email)
        }
    }
}
