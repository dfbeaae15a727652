/*
 * Holds shared composable lambdas for the foreign address form. One is an expand-arrow icon drawn
 * inside a BoxScope, and the other renders the form from a default UserAddress with callbacks that
 * do nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserAddress

internal object ForeignAddressUiSingletons {
  // Expand arrow shown at the end of the text field
  val lambda1: @Composable BoxScope.() -> Unit =
    @Composable {
      // Pinned to the centre-end of the enclosing box at 8 dp. A null contentDescription gives the
      // icon no spoken label.
      Icon(
        painter = painterResource(R.drawable.ic_expand_arrow_down),
        contentDescription = null,
        modifier = Modifier.align(Alignment.CenterEnd).size(8.dp),
      )
    }

  val lambda2: @Composable () -> Unit =
    @Composable {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // A new default UserAddress, so the form shows whatever that type's defaults are.
        val inputState = UserAddress()
        ForeignAddressUi(
          address = inputState,
          onAddressChanged = { },
          onCountrySelectorClicked = { },
        )
      }
    }
}
