/*
 * Stores fixed composable lambdas drawing the scooter and car VehicleOption unselected and
 * selected, and ModalitiesUI with nothing chosen; every callback is an empty lambda, so nothing
 * reacts to clicks.
 */
package app.cyvovel.android.presentation.features.signup.screen.modalities

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.cyvovel.android.R

internal object ComposableSingletonsModalitiesUiKt {
  val scooterOption: @Composable () -> Unit = {
    VehicleOption("Scooter", R.drawable.ic_moped, false, {
    })
  }

  val selectedScooterOption: @Composable () -> Unit = {
    VehicleOption("Scooter", R.drawable.ic_moped, true, {
    })
  }

  val carOption: @Composable () -> Unit = {
    VehicleOption("Car", R.drawable.ic_car, false, {
    })
  }

  val selectedCarOption: @Composable () -> Unit = {
    VehicleOption("Car", R.drawable.ic_car, true, {
    })
  }

  val modalitiesPreview: @Composable () -> Unit = {
    Column {
      // Empty selectedOptions and the default loading of false give the initial screen with no
      // option selected.
      ModalitiesUI(ModalitiesContract.State(emptyList()), {
      })
    }
  }
}
