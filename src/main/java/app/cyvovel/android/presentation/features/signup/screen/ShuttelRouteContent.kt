/*
 * Hosts the Shuttel signup step: it obtains a ShuttelViewModel through Koin, renders ShuttelUi
 * from the view model's state flow and sends UI events back through handleEvent. One-shot effects
 * from the view model are collected in a coroutine bound to the composition, and each effect
 * either shows an error dialog, calls onBack or navigates to another signup step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel.SignupStepData
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelContract
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelViewModel
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelUi
import org.koin.androidx.compose.getViewModel

class ShuttelRouteContent(
    private val columnScope: ColumnScope,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun renderContent(
        composableScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Koin's getViewModel returns the owner's existing instance, so recomposition reuses it.
        val viewModel: ShuttelViewModel = getViewModel()
        // The context is read here because showDialog runs inside the effect coroutine, where
        // composition locals cannot be read.
        val context = LocalContext.current
        val state by viewModel.state.collectAsState()

        // Keyed on Unit, the collector starts once when this content enters composition and is
        // cancelled when it leaves; it is not restarted on recomposition, so each effect is
        // handled by a single collector.
        LaunchedEffect(Unit) {
            // Both error dialogs use the same failure title and do nothing on dismiss; only the
            // message differs between the input error and the connection error.
            viewModel.effects.collect { effect ->
                when (effect) {
                    is ShuttelContract.Effect.ShowGeneralError -> context.showDialog(
                        title = localizedStringById(id = R.string.general_error_title_failure),
                        message = localizedStringById(id = R.string.signup_shuttel_input_invalid_error),
                        onDismissListener = {},
                    )
                    is ShuttelContract.Effect.ShowNetworkError -> context.showDialog(
                        title = localizedStringById(id = R.string.general_error_title_failure),
                        message = localizedStringById(id = R.string.general_error_message_connection),
                        onDismissListener = {},
                    )
                    is ShuttelContract.Effect.Skip -> navController.navigateToNextStep(
                        stepData = SignupStepData(
                            signupStep = SignupStep.PAYMENT,
                        ),
                        onCloseSignup = onBack,
                    )
                    is ShuttelContract.Effect.GoBack -> onBack()
                    // Skip moves to PAYMENT and GoNext to ADDRESS_SIGNUP, each passing onBack as
                    // the callback for closing signup.
                    ShuttelContract.Effect.GoNext -> navController.navigateToNextStep(
                        stepData = SignupStepData(
                            signupStep = SignupStep.ADDRESS_SIGNUP,
                        ),
                        onCloseSignup = onBack,
                    )
                }
            }
        }

        columnScope.ShuttelUi(
            state = state,
            onEvent = viewModel::handleEvent,
        )
    }
}
