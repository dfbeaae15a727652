/*
 * Converts the optional uri argument to and from a navigation Bundle, where it is stored as a
 * String under the key "uri".
 */
package app.cyvovel.android.presentation.features.main.features.splash

import android.os.Bundle
import androidx.navigation.NavArgs

data class SplashFragmentArgs(
    val uri: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS") 
    fun toBundle() = Bundle().apply {
        putString("uri", this@SplashFragmentArgs.uri)
    }

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): SplashFragmentArgs {
            bundle.classLoader = SplashFragmentArgs::class.java.classLoader

            // A missing "uri" key and a stored null both give a null uri, so
            // fromBundle(toBundle()) returns an equal object.
            return SplashFragmentArgs(
                uri = if 
                (bundle.containsKey("uri")) 
                    bundle.getString("uri") 
                else 
                    null
            )
        }
    }
}
