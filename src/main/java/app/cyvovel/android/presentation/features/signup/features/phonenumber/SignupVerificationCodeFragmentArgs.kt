/*
 * Carries the optional code navigation argument for the verification-code screen and rebuilds it
 * from a Bundle.
 */
package app.cyvovel.android.presentation.features.signup.features.phonenumber

import android.os.Bundle

import androidx.navigation.NavArgs

data class SignupVerificationCodeFragmentArgs(val code: String? = null) : NavArgs {
    /**
     * Equality and hashing depend only on code, so two instances with null codes are equal and
     * both hash to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignupVerificationCodeFragmentArgs) return false

        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code?.hashCode() ?: 0
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignupVerificationCodeFragmentArgs {
            bundle.classLoader = SignupVerificationCodeFragmentArgs::class.java.classLoader
            val __code: String?
            if (bundle.containsKey("code")) {
                __code = bundle.getString("code")
            } else {
                __code = null
            }
            return SignupVerificationCodeFragmentArgs(__code)
        }
    }
}
