/*
 * Builds the relative URIs whose string forms name the QR routes; the camera-denied one carries a
 * shouldShowRationale query parameter.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import android.net.Uri

object QrActions {

    private fun buildCameraDeniedUri(shouldShowRationale: String): Uri =
        Uri.Builder().apply {
            path("camera_denied")
            appendQueryParameter("shouldShowRationale", shouldShowRationale)
        }.build()

    /**
     * Rebuilt on each read, with a placeholder in place of a boolean; QrNav registers the
     * camera-denied screen under its string form.
     */
    val cameraDeniedTemplateUri: Uri
        get() = buildCameraDeniedUri(shouldShowRationale = "{shouldShowRationale}")

    val qrScannerUri: Uri
        get() = Uri.parse("qr_scanner")

    val qrManualUri: Uri
        get() = Uri.parse("qr_manual")

    fun cameraDeniedUri(shouldShowRationale: Boolean): Uri =
        buildCameraDeniedUri(shouldShowRationale = shouldShowRationale.toString())

    object QrExtras {
    }

}
