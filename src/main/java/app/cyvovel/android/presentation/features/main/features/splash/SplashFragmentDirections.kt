/*
 * Builds NavDirections objects for navigation out of the splash screen. The public factory
 * functions wrap their arguments in private data classes, and the navigation controller then reads
 * actionId and arguments from those objects. The arguments getter builds a fresh Bundle on each
 * read and writes the properties under fixed string keys, including null values.
 */
package app.cyvovel.android.presentation.features.main.features.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.signup.SignupArgs
import java.io.Serializable

/**
 * Carries only the source of a social login request, which the getter stores under
 * "requestSocialLoginWithSource" even when it is null.
 */
private data class ActionSplashFragmentToWelcomeFragment(
    val requestSocialLoginWithSource: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_splashFragment_to_welcomeFragment

    @Suppress("CAST_NEVER_SUCCEEDS") 
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("requestSocialLoginWithSource", this.requestSocialLoginWithSource)
            return result
        }
}

/**
 * Pairs the signup argument object with an optional textual step name.
 */
private data class ActionSplashFragmentToSignupActivity(
    val args: SignupArgs? = null,
    val textualStep: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_splashFragment_to_signupActivity

    @Suppress("CAST_NEVER_SUCCEEDS") 
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check runs on the SignupArgs class, not on the value, so a null args is still
            // written under "args". If SignupArgs is neither Parcelable nor Serializable, the
            // "args" key is left out and only textualStep is stored.
            if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java)) {
                result.putParcelable("args", this.args as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
                result.putSerializable("args", this.args as Serializable?)
            }
            result.putString("textualStep", this.textualStep)
            return result
        }
}

private data class ActionSplashFragmentToMapFragment(
    val vehicleId: String? = null,
    val promocode: String? = null,
    val referral: String? = null,
    val source: String? = null,
    val promoTextualStep: String? = null,
    val tripsView: String? = null,
    val onboardingEvent: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_splashFragment_to_mapFragment

    @Suppress("CAST_NEVER_SUCCEEDS") 
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("vehicleId", this.vehicleId)
            result.putString("promocode", this.promocode)
            result.putString("referral", this.referral)
            result.putString("source", this.source)
            // Keys mix camelCase and snake_case (promo_textual_step, trips_view,
            // onboarding_event), so the receiving side must read them with these exact spellings.
            result.putString("promo_textual_step", this.promoTextualStep)
            result.putString("trips_view", this.tripsView)
            result.putString("onboarding_event", this.onboardingEvent)
            return result
        }
}

class SplashFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun toSignupActivity(
            args: SignupArgs? = null,
            textualStep: String? = null
        ): NavDirections = ActionSplashFragmentToSignupActivity(
            args = args,
            textualStep = textualStep
        )

        /**
         * Every parameter defaults to null, so calling toMapFragment() with no arguments yields a
         * Bundle holding seven keys, all with null values.
         */
        @JvmStatic
        fun toMapFragment(
            vehicleId: String? = null,
            promocode: String? = null,
            referral: String? = null,
            source: String? = null,
            promoTextualStep: String? = null,
            tripsView: String? = null,
            onboardingEvent: String? = null
        ): NavDirections = ActionSplashFragmentToMapFragment(
            vehicleId = vehicleId,
            promocode = promocode,
            referral = referral,
            source = source,
            promoTextualStep = promoTextualStep,
            tripsView = tripsView,
            onboardingEvent = onboardingEvent
        )
    }
}
