/*
 * Carries an optional social-login source string into the welcome screen. It writes the value to a
 * Bundle under a fixed key and reads it back, giving null when the key is absent.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeFragmentArgs(
    val requestSocialLoginWithSource: String? = null
) : NavArgs {
    fun toBundle() = Bundle().also {
        it.putString("requestSocialLoginWithSource", requestSocialLoginWithSource)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = WelcomeFragmentArgs::class.java.classLoader
            return WelcomeFragmentArgs(
                if (bundle.containsKey("requestSocialLoginWithSource")) bundle.getString("requestSocialLoginWithSource") else null
            )
        }
    }
}
