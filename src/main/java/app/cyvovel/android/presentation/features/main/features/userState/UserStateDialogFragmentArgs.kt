/*
 * Wraps the dialog's single optional UserStateArgs argument and converts it to and from a Bundle
 * under the "userStateArgs" key. Because UserStateArgs is Parcelable, the Parcelable branch is the
 * one taken in both directions.
 */
package app.cyvovel.android.presentation.features.main.features.userState

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class UserStateDialogFragmentArgs(
  val userStateArgs: UserStateArgs? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Serializable branch is only reached for a type that is not Parcelable; if neither
    // applies, nothing is stored and the key stays absent.
    if (Parcelable::class.java.isAssignableFrom(UserStateArgs::class.java)) {
      result.putParcelable("userStateArgs", this.userStateArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UserStateArgs::class.java)) {
      result.putSerializable("userStateArgs", this.userStateArgs as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UserStateDialogFragmentArgs {
      // The class loader is set before reading so the Parcelable UserStateArgs and its listeners
      // can be rebuilt.
      bundle.classLoader = UserStateDialogFragmentArgs::class.java.classLoader
      val __userStateArgs : UserStateArgs?
      if (bundle.containsKey("userStateArgs")) {
          if (Parcelable::class.java.isAssignableFrom(UserStateArgs::class.java) || Serializable::class.java.isAssignableFrom(UserStateArgs::class.java)) {
            __userStateArgs = bundle.get("userStateArgs") as UserStateArgs?
          } else {
            throw UnsupportedOperationException(UserStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
          }
        } else {
          // A missing key yields null args rather than an error.
          __userStateArgs = null
        }

      return UserStateDialogFragmentArgs(
          __userStateArgs
      )
    }
  }
}
