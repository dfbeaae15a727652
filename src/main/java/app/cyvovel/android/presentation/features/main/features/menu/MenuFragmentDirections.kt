/*
 * Builds the navigation actions that lead out of the menu screen, each pairing a navigation-graph
 * action id with a Bundle of its arguments. Private data classes implement NavDirections and build
 * their Bundle again on every read of arguments, so each read returns a new Bundle. The companion
 * object is the public entry point and returns these actions typed only as NavDirections. The
 * support action carries no arguments, so it uses ActionOnlyNavDirections.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.promo.PromoStep
import app.cyvovel.android.presentation.features.signup.SignupArgs
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions.
 */
class MenuFragmentDirections private constructor() {
  private data class ActionMenuFragmentToTripsActivity(
    public val tripId: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_tripsActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null tripId is still written, so the Bundle holds the key with a null value rather
        // than lacking it.
        result.putString("tripId", this.tripId)
        return result
      }
  }

  private data class ActionMenuFragmentToSplashFragment(
    public val uri: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_splashFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("uri", this.uri)
        return result
      }
  }

  private data class ActionMenuFragmentToSignupActivity(
    public val args: SignupArgs? = null,
    public val textualStep: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_signupActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared class, not on the value, so the same branch runs on every
        // call. If SignupArgs is neither Parcelable nor Serializable, "args" is left out of the
        // Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(SignupArgs::class.java)) {
          // A null args goes in as a null Parcelable under the key.
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SignupArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        result.putString("textualStep", this.textualStep)
        return result
      }
  }

  private data class ActionMenuFragmentToPromoActivity(
    public val promocode: String? = null,
    public val promoStep: PromoStep? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_promoActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("promocode", this.promocode)
        // PromoStep follows the same class-based choice as SignupArgs, so promoStep is dropped
        // only when neither interface applies.
        if (Parcelable::class.java.isAssignableFrom(PromoStep::class.java)) {
          result.putParcelable("promoStep", this.promoStep as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PromoStep::class.java)) {
          result.putSerializable("promoStep", this.promoStep as Serializable?)
        }
        return result
      }
  }

  private data class ActionMenuFragmentToSettingsActivity(
    public val page: AccountPage? = null,
    public val clearBackStack: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_settingsActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AccountPage::class.java)) {
          result.putParcelable("page", this.page as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AccountPage::class.java)) {
          result.putSerializable("page", this.page as Serializable?)
        }
        // The flag is always written, so a receiver reading it gets false by default when the
        // caller passes nothing.
        result.putBoolean("clearBackStack", this.clearBackStack)
        return result
      }
  }

  public companion object {
    /**
     * Both parameters default to null, so actionToSignupActivity() yields a Bundle with null
     * "args" (when that branch applies) and null "textualStep".
     */
    public fun actionToSignupActivity(args: SignupArgs? = null, textualStep: String? = null):
        NavDirections = ActionMenuFragmentToSignupActivity(args, textualStep)

    /**
     * No Bundle is built for this action, since it takes no arguments.
     */
    public fun actionToSupportActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_menuFragment_to_supportActivity)
  }
}
