/*
 * Composable helpers for runtime permissions and images. Both RequirePermission variants launch
 * the system request whenever `requested` becomes true. An effect keyed on the permission state
 * then reports a grant, with whether GPS is on, or a denial with the rationale flag. An
 * ignoreFirst flag controls which runs of that effect report anything. The image helpers register
 * activity-result launchers once and return lambdas that start the camera or the image-only
 * picker, passing the resulting Uri, or null, to the caller's callback.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context
import android.location.LocationManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequirePermission(
    permissionsState: MultiplePermissionsState = rememberMultiplePermissionsState(emptyList()),
    requested: Boolean,
    onPermissionGranted: (gpsEnabled: Boolean) -> Unit = {},
    onPermissionDenied: (neverAskAgain: Boolean) -> Unit = {}
) {
    val context = LocalContext.current
    // Starts false, so a denied state seen on the first run of the effect is not reported. A grant
    // is reported even on that first run. After the first run the flag stays true, so every later
    // change reports.
    var ignoreFirst by remember { mutableStateOf(false) }
    LaunchedEffect(requested) {
        if (requested) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }
    LaunchedEffect(
        permissionsState.revokedPermissions,
        permissionsState.allPermissionsGranted
    ) {
        if (permissionsState.allPermissionsGranted) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // GPS is only checked when ACCESS_FINE_LOCATION is among the requested permissions,
            // otherwise it counts as enabled. A missing LocationManager gives false.
            val gpsEnabled =
                if (permissionsState.permissions.map { it.permission }
                        .contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationManager != null &&
                            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } else true

            onPermissionGranted(gpsEnabled)
        } else if (ignoreFirst) {
            onPermissionDenied(permissionsState.shouldShowRationale)
        }
        ignoreFirst = true
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequirePermission(
    requested: Boolean,
    onPermissionGranted: (gpsEnabled: Boolean) -> Unit,
    onPermissionDenied: (neverAskAgain: Boolean) -> Unit,
    permissions: List<String>,
) {
    val context = LocalContext.current
    var ignoreFirst by remember { mutableStateOf(false) }
    // This callback runs when the permission dialog returns. Setting ignoreFirst to true changes a
    // key of the effect below, which reruns it so it reports the result.
    val permissionStates = rememberMultiplePermissionsState(permissions) {
        ignoreFirst = true
    }

    LaunchedEffect(requested) {
        if (requested) {
            permissionStates.launchMultiplePermissionRequest()
        }
    }
    LaunchedEffect(
        permissionStates.revokedPermissions,
        permissionStates.allPermissionsGranted,
        ignoreFirst
    ) {
        if (permissionStates.allPermissionsGranted) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            val gpsEnabled =
                if (permissionStates.permissions.map { it.permission }.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } else true

            if (ignoreFirst) onPermissionGranted(gpsEnabled)
        } else if (ignoreFirst) {
            onPermissionDenied(permissionStates.shouldShowRationale)
        }
        // Resetting the flag changes the key again, so the effect reruns once more and reports
        // nothing. As a result, each dialog result is reported once. State changes that happen
        // without a dialog are not reported.
        ignoreFirst = false
    }
}

@Composable
fun takePictureContract(
    uriReady: (Uri?) -> Unit
): () -> Unit {
    // The same Uri is handed to the camera as the output target and returned to the caller only
    // when the capture succeeds. If the capture is cancelled or fails, the caller gets null.
    val imageUri = rememberImageUri()
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.TakePicture()
        ) { taken ->
            uriReady(
                if (taken) imageUri else null
            )
        }
    return {
        launcher.launch(imageUri)
    }
}

@Composable
fun pickImageContract(
    uriReady: (Uri?) -> Unit
): () -> Unit {
    val launcher =
        rememberLauncherForActivityResult(
            contract =
                ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            uriReady(uri)
        }
    // Opens the photo picker limited to images. A cancelled pick passes null to uriReady.
    return {
        launcher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
}
