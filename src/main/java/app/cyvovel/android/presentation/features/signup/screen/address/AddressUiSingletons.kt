/*
 * Holds one shared composable lambda that renders nothing when invoked.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.compose.runtime.Composable

internal object AddressUiSingletons {
  // Empty placeholder content
  val lambda1: @Composable () -> Unit =
    @Composable { }
}
