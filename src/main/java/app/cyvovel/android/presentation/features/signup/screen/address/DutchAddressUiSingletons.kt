/*
 * Holds shared composable lambdas that render parts of the address screen with fixed inputs: two
 * error states, the whole screen in its Dutch mode, and the Dutch address form. Each non-empty
 * lambda builds its inputs on every invocation and passes callbacks that do nothing, so taps and
 * events have no effect.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.ext.localizedStringById

internal object DutchAddressUiSingletons {
  // Empty placeholder content
  val lambda1: @Composable () -> Unit =
    @Composable { }

  /**
   * Shows the input error message with the support button; the button's click handler is an empty
   * lambda.
   */
  val lambda2: @Composable () -> Unit =
    @Composable {
      val message = localizedStringById(R.string.signup_address_error_input)
      val buttonLabel = localizedStringById(R.string.signup_address_support_btn)
      ErrorState(message, buttonLabel, R.drawable.ic_navigate_right) { }
    }

  val lambda3: @Composable () -> Unit =
    @Composable {
      // Same error state as lambda2, but for the connectivity message with a retry button, laid
      // out top-start inside a Column.
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        val message = localizedStringById(R.string.signup_address_error_connectivity)
        val buttonLabel = localizedStringById(R.string.signup_address_retry_btn)
        ErrorState(message, buttonLabel, R.drawable.ic_navigate_right) { }
      }
    }

  /**
   * Renders the full address screen through addressScreen with a Dutch State, and every event it
   * sends is dropped.
   */
  val lambda4: @Composable () -> Unit =
    @Composable {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Only addressType is set; every other State field keeps its default.
        val state =
          AddressContract.State(
            addressType = AddressContract.AddressType.DUTCH,
          )
        addressScreen(
          state = state,
          onEvent = { },
        )
      }
    }

  val lambda5: @Composable () -> Unit =
    @Composable {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // A fixed sample address, passed to the form as the value it displays.
        val dutchAddress =
          UserAddress(
            country = "Netherlands",
            street = "Voorbeeldstraat",
            housenumber = "8",
            city = "Amsterdam",
          )
        // Arguments are positional, so their order must match DutchAddressUi's parameters. All
        // three callbacks ignore their input.
        DutchAddressUi(
          null,
          false,
          FocusRequester(),
          dutchAddress,
          { },
          { },
          { },
        )
      }
    }
}
