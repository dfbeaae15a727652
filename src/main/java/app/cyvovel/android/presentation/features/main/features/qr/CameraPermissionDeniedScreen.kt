/*
 * Shows a full-screen notice for when camera access is denied, offering manual code entry or a
 * jump to the app's system settings. CameraPermissionDeniedScreen turns navigation actions and the
 * current context into plain lambdas. CameraPermissionDeniedUi only lays out the icon, texts and
 * buttons and calls those lambdas, so it can be previewed with no-op callbacks. The showBackArrow
 * flag picks both the icon and the action of the top-left button.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openAppSettings
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.common.Button

/**
 * Passes no-op lambdas and showBackArrow = true, so the preview renders the back-arrow variant
 * without any navigation.
 */
@Preview
@Composable
fun CameraPermissionDeniedPreview() {
    CheckDefaultTheme {
        CameraPermissionDeniedUi(
            {}, {}, {}, {}, true
        )
    }
}

@Composable
fun CameraPermissionDeniedScreen(
    actions: MainActions,
    onFailure: (Failure) -> Unit,
    showBackArrow: Boolean,
) {
    // Read during composition because openAppSettings needs a Context, and composition locals
    // cannot be read inside the click lambdas.
    val context = LocalContext.current

    // The lambdas are positional, so their order must match the parameters: manual input, back,
    // close, settings.
    CameraPermissionDeniedUi(
        {
            // Leaves the denied screen and opens the manual QR input route.
            actions.navigateTo(QrActions.qrManualUri)
        },
        {
            // Back only pops the current entry and returns to whatever screen opened this one.
            actions.pop()
        },
        {
            // Return to the map and drop it from the back stack so it is not duplicated
            actions.navigateTo(
                actions.mapUri(),
                navOptions {
                    // For a stack such as map, qr, denied, this pops every entry down to and
                    // including "map", then pushes a fresh map entry.
                    popUpTo("map") { inclusive = true }
                }
            )
        },
        {
            context.openAppSettings()
        },
        showBackArrow,
    )
}

/**
 * Stateless layout: it holds no permission state itself and only reports clicks through the four
 * callbacks.
 */
@Composable
fun CameraPermissionDeniedUi(
    onManualInput: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onSettings: () -> Unit,
    showBackArrow: Boolean,
) {
    // systemBarsPadding keeps the close button and bottom buttons clear of the status and
    // navigation bars, while the background still fills the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
    ) {
        // SpaceBetween pins the three children to the top, middle and bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // With showBackArrow set, the button pops the stack. Otherwise it closes to the map,
            // so the screen never offers both.
            TextButton(
                if (showBackArrow) onBack else onClose,
                contentPadding = PaddingValues(0.dp)
            ) {
                // The icon follows the same flag, so the arrow always goes with back and the cross
                // with close.
                Icon(
                    painterResource(
                        id = if (showBackArrow)
                            R.drawable.ic_arrow_left
                        else
                            R.drawable.ic_close
                    ),
                    null,
                    modifier = Modifier.padding(24.dp)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_camera),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp)
                )

                // The title is upper-cased at runtime after localization, so the string resource
                // itself can stay in normal case.
                Text(
                    localizedStringRes(R.string.camera_permission_denied_title)
                        .uppercase(),
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp, top = 32.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )

                Text(
                    localizedStringRes(R.string.camera_permission_denied_description),
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp, top = 16.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center
                )
            }

            // The bottom padding and the 8dp spacing keep the two actions grouped above the screen
            // edge.
            Column(
                modifier = Modifier.padding(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The secondary, outlined-style choice lets the user type the code instead of
                // scanning it.
                GhostButton(
                    onManualInput,
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp)
                ) {
                    Text(localizedStringRes(R.string.camera_permission_denied_manual_entry_button))
                }
                // The primary action opens the system settings, where the permission can be
                // granted.
                Button(
                    onSettings,
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp)
                ) {
                    Text(localizedStringRes(R.string.camera_permission_denied_settings_button))
                }
            }
        }
    }
}
