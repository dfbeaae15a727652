/*
 * Holds composable lambdas for the loader. Three of them are empty, and lambda4 shows Loader with
 * loading true and the empty lambda3 as its content.
 */
package app.cyvovel.common.ui.common

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the loader composables
object ComposableSingletonsLoaderKt {

  val lambda1: @Composable () -> Unit =
    {
    }

  val lambda2: @Composable () -> Unit =
    {
    }

  val lambda3: @Composable () -> Unit =
    {
    }

  val lambda4: @Composable () -> Unit =
    {
      Loader(
        loading = true,
        content = lambda3
      )
    }
}
