/*
 * Holds composable lambdas kept as shared single instances. The host lambda renders each incoming
 * snackbar through the popup lambda, which shows it centered and styled with the Material 3
 * inverse colors. A separate navigation destination body reads a string list from Firebase Remote
 * Config and passes it to TutorialScreen.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.common.ext.getStringList
import app.cyvovel.android.presentation.features.support.TutorialScreen
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

internal object ComposableSingletons {
    val lambda1: @Composable (SnackbarData) -> Unit = { data ->
        Popup(alignment = Alignment.Center) {
            // Wrapping in Popup draws the snackbar in its own window, centered, rather than inside
            // the host's layout.
            Snackbar(
                snackbarData = data,
                backgroundColor = MaterialTheme.colorScheme.inverseSurface,
                actionColor = MaterialTheme.colorScheme.inversePrimary,
                contentColor = MaterialTheme.colorScheme.inverseOnSurface,
            )
        }
    }

    /**
     * Passes lambda1 as the renderer, so every host built here shows snackbars the same way.
     */
    val lambda2: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.safeDrawingPadding(),
            snackbar = lambda1
        )
    }

    /**
     * The back stack entry is ignored, and the list is read from Remote Config on each
     * composition.
     */
    val lambda3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val availableOnboards =
            Firebase.remoteConfig.getStringList("availableVehicleOnboardings")
        TutorialScreen(availableOnboards)
    }
}
