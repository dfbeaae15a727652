/*
 * Passes the outcome of the capture flow to the signup view model as a three-way result: true when
 * the user completes, false on an error, and null when the user exits.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.android.sdk.capture.Ixsafen
import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.android.sdk.capture.upload.Captures

internal class IxsafenResultHandler(
    private val model: SignupScreenViewModel,
) : Ixsafen.IxsafenResultListener {
    override fun userExited(exitCode: ExitCode) {
        // Null rather than false, so an exit is told apart from a failure.
        model.handleLicenseVerificationResult(null)
        // Only the exit path records a tracking event.
        tracking.trackEvent(TrackingEvent.driversLicenseInfoReturnCta)
    }

    override fun onError(exception: IxsafenException) {
        model.handleLicenseVerificationResult(success = false)
    }

    override fun userCompleted(captures: Captures) {
        model.handleLicenseVerificationResult(success = true)
    }
}
