/*
 * Answers whether signup needs an address by reading the needsAddress Firebase Remote Config flag
 * on every call.
 */
package app.cyvovel.android.presentation.features.signup.screen

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

@Suppress("FunctionName")
private object NeedsAddressSupplier : () -> Boolean {
  override fun invoke() =
    Firebase.remoteConfig.getBoolean("needsAddress")
}
