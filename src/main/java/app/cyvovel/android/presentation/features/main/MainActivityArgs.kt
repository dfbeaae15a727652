/*
 * Reads the main activity's navigation arguments from a Bundle into MainActivityArgs, falling back
 * to false, false and null for any key the bundle lacks.
 */
package app.cyvovel.android.presentation.features.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * requestSocialLoginWithSource has no default, so direct construction must always pass it, even as
 * null.
 */
data class MainActivityArgs(
    val loginCompleted: Boolean = false,
    val explorationMode: Boolean = false,
    val requestSocialLoginWithSource: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainActivityArgs {
            // Set before any value is read, so the bundle's contents resolve against this class's
            // loader.
            bundle.setClassLoader(MainActivityArgs::class.java.classLoader)
            return MainActivityArgs(
                loginCompleted = if (bundle.containsKey("loginCompleted")) {
                    bundle.getBoolean("loginCompleted")
                } else {
                    false
                },
                explorationMode = if (bundle.containsKey("explorationMode")) {
                    bundle.getBoolean("explorationMode")
                } else {
                    false
                },
                requestSocialLoginWithSource = if (bundle.containsKey("requestSocialLoginWithSource")) {
                    bundle.getString("requestSocialLoginWithSource")
                } else {
                    null
                },
            )
        }
    }
}
