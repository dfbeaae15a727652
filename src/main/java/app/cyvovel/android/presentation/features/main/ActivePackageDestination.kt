/*
 * Renders the active-package route by passing the caller's event callback and navigation actions
 * unchanged to ActivePackageScreen, with no state of its own.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.cyvovel.android.presentation.features.main.features.packages.active.ActivePackageScreen

@Composable
fun AnimatedContentScope.ActivePackageDestination(
    onEvent: (Any) -> Unit,
    actions: MainActions
) {
    ActivePackageScreen(onEvent = onEvent, actions = actions)
}
