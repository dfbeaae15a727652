/*
 * Builds the NavDirections that move from the empty-state screen to the referral-success screen,
 * carrying optional MessageReferralSuccessArgs. The companion factory is the only way to get them,
 * since the class constructor and the action type are private.
 */
package app.cyvovel.android.presentation.features.message.emptyState

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.message.MessageReferralSuccessArgs
import java.io.Serializable

class EmptyStateFragmentDirections private constructor() {
  private data class ActionEmptyStateFragmentToMessageReferralSuccessFragment(
    public val args: MessageReferralSuccessArgs?
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_emptyStateFragment_to_messageReferralSuccessFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type checks run at runtime. MessageReferralSuccessArgs is Parcelable, so the first
        // branch applies and the args are stored under the key "args", even when they are null.
        if (Parcelable::class.java.isAssignableFrom(MessageReferralSuccessArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MessageReferralSuccessArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }
  }

  companion object {
    /**
     * MessageActivity calls this when it is launched with referral-success args.
     */
    public fun actionToMessageReferralSuccess(args: MessageReferralSuccessArgs?): NavDirections =
        ActionEmptyStateFragmentToMessageReferralSuccessFragment(args)
  }
}
