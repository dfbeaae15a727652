/*
 * Shows the damage-report screen inside a Compose activity, taking optional report details from
 * the navigation extras. Two pieces of remembered state connect the parts: a success title and
 * message pair, and a pending failure. ReportDamageScreen sets the failure through modifyFailure
 * and fills the success pair through its trailing callback. A non-null pair shows a dialog, and
 * dismissing that dialog clears the pair and finishes the activity. A non-null failure is handed
 * to CheckSnackbar together with a callback that clears it.
 */
package app.cyvovel.android.presentation.features.report

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.navArgs

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.CheckSnackbar
import app.cyvovel.android.presentation.features.main.features.reportIssue.ReportDamageScreen
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckDialog

class ReportActivity : BaseActivity() {

    /**
     * Read lazily from the intent extras through ReportActivityArgs.fromBundle, so args.args is
     * null when no "args" entry was passed.
     */
    private val args: ReportActivityArgs by navArgs()

    override fun getCoordinatorLayout(): CoordinatorLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Holds the title and description for the success dialog; null means no dialog is
            // shown.
            var success: Pair<String, String>? by remember {
                mutableStateOf<Pair<String, String>?>(value = null)
            }
            // Holds the failure to report in a snackbar; null means no snackbar is requested.
            var failure: Failure? by remember {
                mutableStateOf<Failure?>(value = null)
            }

            // The same state goes to the Scaffold's SnackbarHost and to CheckSnackbar, so the
            // failure is posted to the host this Scaffold shows.
            val scaffoldState: ScaffoldState = rememberScaffoldState()
            CheckDefaultTheme {
                Scaffold(
                    scaffoldState = scaffoldState,
                    snackbarHost = { SnackbarHost(hostState = it) }
                ) {
                    // With no args or no vehicleId, vehicleId becomes an empty string, while
                    // tripId and vehicleType stay null.
                    ReportDamageScreen(
                        modifyFailure = { failure = it },
                        finishFlow = { finish() },
                        vehicleId = args.args?.vehicleId.orEmpty(),
                        tripId = args.args?.tripId,
                        vehicleType = args.args?.vehicleType,
                    ) {
                        // The strings are resolved at the moment the screen reports success, and
                        // then drive the dialog below.
                        success = Pair(
                            first = localizedStringById(R.string.report_issue_success_title),
                            second = localizedStringById(R.string.report_issue_success_description)
                        )
                    }

                    // Both dismiss paths set success back to null before finishing, so the dialog
                    // is not composed again.
                    success?.let { pair: Pair<String, String> ->
                        Box(contentAlignment = Alignment.Center) {
                            CheckDialog(
                                onDialogDismiss = { success = null; finish() },
                                title = pair.first,
                                message = pair.second,
                                dismissTitle = localizedStringRes(R.string.general_ok),
                                onDismiss = { success = null; finish() },
                            )
                        }
                    }

                    // The trailing callback resets failure to null, which removes this snackbar
                    // call until another failure is set.
                    failure?.let {
                        CheckSnackbar(
                            snackbarHostState = scaffoldState.snackbarHostState,
                            failure = it
                        ) { failure = null }
                    }
                }
            }
        }
    }
}
