/*
 * Adapts the alcohol lock screen to a navigation destination: composeScreen forwards the shared
 * event callback and routes the screen's up press to MainActions, leaving the animation scope and
 * back-stack entry unused.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.features.alcoholLock.alcoholLockScreen

class AlcoholLockDestination(
    private val onEvent: (Any) -> Unit,
    private val actions: MainActions,
) {

    @Composable
    fun composeScreen(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        alcoholLockScreen(
            onEvent = onEvent,
            onUpPress = { actions.onUpPress() }
        )
    }
}
