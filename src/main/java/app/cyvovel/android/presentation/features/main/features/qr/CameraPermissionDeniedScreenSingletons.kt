/*
 * Holds composable lambdas as values in an object, so each is created once and the same instance
 * is reused wherever it is passed: two button contents showing an uppercased localized label in
 * labelLarge style, and a preview of CameraPermissionDeniedUi.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

object CameraPermissionDeniedScreenSingletons {

    val settingsButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedStringRes(R.string.camera_permission_denied_settings_btn).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
    }

    val manualButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedStringRes(R.string.camera_permission_denied_manual_button).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Four empty lambdas and true let the UI render with no callback side effects.
     */
    val previewLambda: @Composable () -> Unit = {
        CameraPermissionDeniedUi({}, {}, {}, {}, true)
    }

}
