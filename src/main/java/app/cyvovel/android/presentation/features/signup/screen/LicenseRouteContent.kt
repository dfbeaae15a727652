/*
 * Draws the Address form for a signup route and, when next is pressed, asks the navigation
 * controller to advance past a step recorded as LICENSE and completed. onBack serves both as the
 * back handler and as the fallback for that navigation call.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel.SignupStepData

class LicenseRouteContent(
    private val columnScope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun renderContent(
        composableScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A new SignupStepData is built on every click, so no step data is held between clicks.
        columnScope.Address(
            state = state,
            onBackClicked = onBack,
            onNextClicked = {
                navController.navigateToNextStep(
                    currentStepData = SignupStepData(
                        step = SignupStep.LICENSE,
                        isCompleted = true,
                    ),
                    fallback = onBack,
                )
            },
        )
    }
}
