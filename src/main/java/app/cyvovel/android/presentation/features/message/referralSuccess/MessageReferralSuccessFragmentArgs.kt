/*
 * Rebuilds this screen's navigation arguments from a Bundle that holds a single optional payload
 * under the key "args". fromBundle returns a null payload when the key is absent. It throws
 * UnsupportedOperationException when the payload type is neither Parcelable nor Serializable.
 */
package app.cyvovel.android.presentation.features.message.referralSuccess

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import app.cyvovel.android.presentation.features.message.MessageReferralSuccessArgs
import java.io.Serializable

data class MessageReferralSuccessFragmentArgs(val args: MessageReferralSuccessArgs?) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageReferralSuccessFragmentArgs {
            // The class loader is set before reading so the payload's own class can be resolved
            // when it is unparcelled.
            bundle.classLoader = MessageReferralSuccessFragmentArgs::class.java.classLoader
            val args: MessageReferralSuccessArgs?
            if (bundle.containsKey("args")) {
                // The check tests the declared class, not the stored value, so it gives the same
                // result on every call.
                if (Parcelable::class.java.isAssignableFrom(MessageReferralSuccessArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(MessageReferralSuccessArgs::class.java)
                ) {
                    // A stored null yields a null payload. A value of another type fails the cast
                    // with ClassCastException.
                    args = bundle.get("args") as MessageReferralSuccessArgs?
                } else {
                    throw UnsupportedOperationException(MessageReferralSuccessArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                args = null
            }
            return MessageReferralSuccessFragmentArgs(args)
        }
    }
}
