/*
 * Drives the whole app through Compose semantics. RunningApp places the user, signs in and
 * launches. The test finds the scanner button by where it sits on screen, then either types codes
 * into the manual entry field or shows a generated QR bitmap to the shadowed camera. settle
 * alternates Compose idling with app.idle, so both background work and recomposition finish before
 * each assertion. Results are checked by looking for resource strings and vehicle codes on screen.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.camera.StandInBarcodeScanning
import app.cyvovel.stubs.camera.StandInCameraProvider
import app.cyvovel.stubs.camera.StandInCameraProviderCompanion
import app.cyvovel.stubs.camera.StandInTextRecognition
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The QR button opens the scanner; a scanned vehicle link or a typed vehicle code opens that vehicle, an unknown code tells so. */
@RunWith(RobolectricTestRunner::class)
class QrJobTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * outerRule(app) wraps compose, so the app rule's setup runs before the Compose rule's and its
     * teardown runs after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    /**
     * The first waitForIdle lets pending recomposition post its work, and the last one renders
     * what the idled app produced. Steps that open a vehicle pass 5 seconds instead of the default
     * 3.
     */
    private fun settle(seconds: Long = 3) {
        compose.waitForIdle(); app.idle(seconds); compose.waitForIdle()
    }

    /** The QR button of the map's footer: the icon box at the end of the footer row. */
    private fun openScanner() {
        val clickables = compose.onAllNodes(hasClickAction())
        val places = clickables.fetchSemanticsNodes().map { it.boundsInRoot }
        // Keeps clickable nodes whose top lies within 20 px of the lowest top, which is the footer
        // row. For example, tops 100, 900 and 905 give a maximum of 905, so 900 and 905 stay.
        val lowest = places.filter { it.top >= places.maxOf { p -> p.top } - 20 }
        // The rightmost of those nodes is clicked. indexOf maps its bounds back to the node
        // because the bounds list follows the order of the node collection. If two nodes share
        // identical bounds, the first one is clicked.
        clickables[places.indexOf(lowest.maxBy { it.right })].performClick()
        settle()
    }

    @Test
    fun `a typed code opens its vehicle and an unknown code shows the code's error`() {
        app.standAt(52.37, 4.89)
        app.signIn()
        app.launch()
        settle()
        openScanner()
        // These machines have no camera to allow: the scanner offers to type the code.
        compose.onNodeWithText(text(R.string.camera_permission_denied_manual_entry_button)).performClick()
        settle()
        // The not-found error is expected after typing alone, before any continue button is
        // pressed.
        compose.onNode(hasSetTextAction()).performTextInput("QQ-999-X")
        settle()
        compose.onNodeWithText(text(R.string.qr_scanner_not_found_error)).assertExists()
        // Button texts are matched uppercased, the form in which the dialog renders them.
        compose.onNodeWithText(text(R.string.general_ok).uppercase()).performClick()
        settle()

        // Clearing comes first because performTextInput appends to whatever text is already in the
        // field.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("stp-101")
        compose.onNodeWithText(text(R.string.qr_scanner_manual_continue_btn).uppercase()).performClick()
        settle(5)
        // onFirst is used because the vehicle code can appear in more than one node once the
        // vehicle is open.
        compose.onAllNodesWithText("HS101").onFirst().assertExists()
    }

    /** Holds the QR code of [link] in front of the camera. */
    private fun holdUp(link: String) {
        // Encodes the link into a 400 by 400 BitMatrix of dark and light modules.
        val code = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400)
        // Index it maps to column it % 400 and row it / 400, which matches the row-major int array
        // that Bitmap.createBitmap expects.
        StandInCameraProvider.scene = Bitmap.createBitmap(IntArray(400 * 400) { if (code[it % 400, it / 400]) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
    }

    @Test
    @Config(shadows = [StandInCameraProvider::class, StandInCameraProviderCompanion::class, StandInBarcodeScanning::class, StandInTextRecognition::class])
    fun `a scanned vehicle opens when it is free, a flat one shows the unavailable error`() {
        // Granting the camera permission sends the scanner to the camera, instead of the
        // manual-entry offer the first test uses.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        app.standAt(52.37, 4.89)
        app.signIn()
        app.launch()
        settle()
        // The code is held up before the scanner opens, so the first frame it reads already shows
        // the v-s2 code.
        holdUp("https://cyvovel.app/vehicles/v-s2")
        openScanner()
        compose.onNodeWithText(text(R.string.qr_scanner_unavailable_error)).assertExists()

        // The scene is swapped while the error is still shown, so closing the error lets the
        // scanner read the v-s3 code next.
        holdUp("https://cyvovel.app/vehicles/v-s3")
        compose.onNodeWithText(text(R.string.general_alert_close).uppercase()).performClick()
        settle(5)
        compose.onAllNodesWithText("HS103").onFirst().assertExists()
    }
}
