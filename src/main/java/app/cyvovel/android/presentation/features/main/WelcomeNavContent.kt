/*
 * Renders the welcome screen for a navigation destination. It reads an optional social source
 * argument from the back stack entry and wires the authentication and sheet callbacks into
 * WelcomeScreen.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.features.welcome.WelcomeScreen

class WelcomeNavContent(
    private val actions: MainActions,
    private val onAuthSuccess: (Boolean) -> Unit,
    private val onSheetToggle: (Boolean) -> Unit
) {
    @Composable
    fun renderWelcomeScreen(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val type = backStackEntry.arguments?.getString("socialSource")
        // The argument is removed after reading, so a later recomposition reads null and the
        // source is delivered only once.
        backStackEntry.arguments?.remove("socialSource")
        
        val sheetCallback = remember(onSheetToggle) {
            WelcomeSheetCallback(onSheetToggle)
        }
        WelcomeScreen(
            actions = actions,
            socialSource = type,
            onAuthSuccess = onAuthSuccess,
            onSheetRequest = sheetCallback
        )
    }
}
