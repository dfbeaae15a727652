/*
 * Rebuilds signup navigation arguments from a Bundle. Each key is optional, and an absent key
 * leaves its property null, which matches the constructor defaults.
 */
package app.cyvovel.android.presentation.features.signup

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class SignupActivityArgs(
    val args: SignupArgs? = null,
    val textualStep: String? = null
) : NavArgs {


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignupActivityArgs {
            // Setting the class loader lets the Bundle unparcel SignupArgs even when the default
            // loader can't resolve that class.
            bundle.setClassLoader(SignupActivityArgs::class.java.classLoader)
            val __args 
                    : SignupArgs?
            if (bundle.containsKey("args")) {
                // SignupArgs implements Parcelable, so this check passes and the throw is reached
                // only if that stops being true.
                if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java) || Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
                    __args = bundle.get("args") as SignupArgs?
                } else {
                    throw UnsupportedOperationException(SignupArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __args = null
            }
            val __textualStep : String?
            if (bundle.containsKey("textualStep")) {
                __textualStep = bundle.getString("textualStep")
            } else {
                __textualStep = null
            }
            return SignupActivityArgs(__args, __textualStep)
        }
    }
}
