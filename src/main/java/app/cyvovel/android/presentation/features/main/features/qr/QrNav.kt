/*
 * Registers the QR flow as a nested navigation graph under mainActions.qrUri(), starting at the
 * scanner screen. Three destinations (scanner, camera-denied and manual entry) share the same
 * MainActions and error callback, and the scanner and manual screens also get the instant-reserve
 * callback. Each destination is keyed by the toString() of a QrActions Uri, so navigating there
 * needs the same string form.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.qr.manual.QrManualScreen
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.features.main.features.qr.scanner.QrScreen

fun NavGraphBuilder.addQrGraph(
    navController: NavHostController,
    mainActions: MainActions,
    onGeneralError: (Failure?) -> Unit,
    onInstantReserveVehicle: (String, String?) -> Unit
) {

    // The start route must be one registered inside this block, and the scanner route below is.
    navigation(
        startDestination = QrActions.qrScannerUri.toString(),
        route = mainActions.qrUri().toString()
    ) {

        composable(QrActions.qrScannerUri.toString()) {
            QrScreen(
                actions = mainActions,
                onInstantReserveVehicle = onInstantReserveVehicle,
                onFailure = onGeneralError
            )
        }

        composable(
            QrActions.cameraDeniedTemplateUri.toString(),
            arguments = listOf(
                navArgument("shouldShowRationale") {
                    // A boolean argument with default true, so a route that omits it still reads
                    // as true.
                    type = NavType.BoolType
                    defaultValue = true
                }
            )
        ) { backStack ->
            val shouldShowRationale = backStack.arguments?.getBoolean("shouldShowRationale")
                ?: true

            CameraPermissionDeniedScreen(
                actions = mainActions,
                onFailure = onGeneralError,
                showBackArrow = shouldShowRationale
            )
        }

        composable(QrActions.qrManualUri.toString()) {
            QrManualScreen(
                actions = mainActions,
                onInstantReserveVehicle = onInstantReserveVehicle,
                onFailure = onGeneralError
            )
        }

    }

}
