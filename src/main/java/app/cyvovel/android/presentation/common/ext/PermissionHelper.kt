/*
 * Requests runtime permissions with Dexter for activities that extend BaseActivity, and reports
 * the result through onGranted or onDenied. Each pair holds a permission name and whether it is
 * required, and only a denied required permission counts as a denial. checkLocationPermission
 * marks both location permissions as required and enables Notificare location updates before it
 * forwards a grant. The rationale and result callbacks share the rationaleShown flag: it is set
 * when a rationale is requested, passed to onGranted, then reset.
 */
package app.cyvovel.android.presentation.common.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import re.notifica.Notificare

fun checkLocationPermission(
        @SuppressLint("MissingPermission")
        activity: Activity?, onGranted: (rationaleShown: Boolean) -> Unit, onDenied: () -> Unit) {
    checkPermissions(activity, arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION to true,
            Manifest.permission.ACCESS_COARSE_LOCATION to true
    ), { rationaleShown ->
        try {
            // A NullPointerException here is logged and does not stop onGranted from running.
            Notificare.shared().enableLocationUpdates()
        } catch (e: NullPointerException) {
            tracking.logException(e)
        }
        onGranted(rationaleShown)
    }, getString(R.string.permission_location_denied_text), onDenied)
}

fun checkPermissions(
        @SuppressLint("MissingPermission")
        activity: Activity?,
        permissions: ArrayList<Pair<String, Boolean>>,
        onGranted: (rationaleShown: Boolean) -> Unit,
        onDeniedText: String,
        onDenied: () -> Unit) {
    // The listener below captures and changes this flag, so it carries across Dexter's rationale
    // and result callbacks.
    var rationaleShown = false
    // Any other activity returns without calling onGranted or onDenied; getCoordinatorLayout comes from
    // BaseActivity.
    if (activity !is BaseActivity) {
        return
    }
    // Shows a long snackbar on any denial, even of an optional permission, with a button to the
    // app settings; the button label is the location text for every caller.
    val snackbarOnAnyDeniedMultiplePermissionsListener: SnackbarOnAnyDeniedMultiplePermissionsListener? = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
            .with(activity.getCoordinatorLayout(), onDeniedText)
            .withDuration(Snackbar.LENGTH_LONG)
            .withOpenSettingsButton(getString(R.string.permission_location_denied_button))
            .build()

    val baseMultiplePermissionListener = object : BaseMultiplePermissionsListener() {
        override fun onPermissionRationaleShouldBeShown(
                permissionRequests: MutableList<PermissionRequest>?,
                token: PermissionToken?) {
            super.onPermissionRationaleShouldBeShown(permissionRequests, token)
            // Recorded after the default handling so onGranted can tell the caller that a
            // rationale appeared.
            rationaleShown = true
        }

        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
            // Granted unless one of the denied permissions is required
            if (report?.deniedPermissionResponses?.none { permission -> permissions.first { it.first == permission.permissionName }.second } == true) {
                onGranted(rationaleShown)
            } else {
                onDenied()
            }
            // Reset so a later result through this listener does not report a stale rationale.
            rationaleShown = false
        }
    }

    // Removes each required permission that is not granted yet. Example: fine granted, coarse
    // required and denied gives a list of size 1 against 2, so a request follows.
    val permissionsToRequest = permissions.filterNot {
        it.second && ContextCompat.checkSelfPermission(activity, it.first) != PackageManager.PERMISSION_GRANTED
    }

    // Equal sizes mean no required permission is missing; optional ungranted ones are never
    // requested alone.
    if (permissionsToRequest.size == permissions.size) {
        // Doesn't need additional permissions
        onGranted(false)
        return
    }

    // Requests every listed permission, granted or optional too, and sends each result to both
    // listeners.
    Dexter.withActivity(activity)
            .withPermissions(permissions.map { it.first })
            .withListener(CompositeMultiplePermissionsListener(snackbarOnAnyDeniedMultiplePermissionsListener, baseMultiplePermissionListener))
            .check()
}
