/*
 * Navigation arguments for the blocked handler dialog, built from a Bundle by fromBundle; both
 * values are optional.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import android.os.Bundle
import androidx.navigation.NavArgs

data class BlockedHandlerDialogFragmentArgs(
	val validationType: String?,
	val validationId: String?
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): BlockedHandlerDialogFragmentArgs {
			bundle.classLoader = BlockedHandlerDialogFragmentArgs::class.java.classLoader
			// A missing key gives null instead of failing, so callers must handle either argument
			// being absent.
			val validationType = if (bundle.containsKey("validationType")) bundle.getString("validationType") else null
			val validationId = if (bundle.containsKey("validationId")) bundle.getString("validationId") else null
			return BlockedHandlerDialogFragmentArgs(validationType, validationId)
		}
	}
}
