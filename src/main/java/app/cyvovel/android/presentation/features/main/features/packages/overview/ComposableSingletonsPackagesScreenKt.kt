/*
 * Holds a composable lambda that draws PackagesUi with a default-constructed State and an empty
 * lambda.
 */
package app.cyvovel.android.presentation.features.main.features.packages.overview

import androidx.compose.runtime.Composable

object ComposableSingletonsPackagesScreenKt {
    val lambda1: @Composable () -> Unit = {
            PackagesUi(PackagesContract.State(), {})
    }
}
