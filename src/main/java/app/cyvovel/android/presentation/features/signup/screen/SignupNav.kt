package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract
import app.cyvovel.android.presentation.features.signup.screen.address.AddressScreen
import app.cyvovel.android.presentation.features.signup.screen.address.AddressViewModel
import app.cyvovel.common.ui.CheckDefaultTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.androidx.compose.koinViewModel

@Composable
fun ColumnScope.SignupNavGraph(
    signupUiState: SignupScreenViewModel.SignupUiState,
    navController: NavHostController = rememberNavController(),
    onDestinationChanged: (SignupStep) -> Unit,
    onNavigationInitialized: (SignupStep) -> Unit,
    signupDataReceiver: SignupValidatedDataReceiver,
    requestVerificationCodeResend: () -> Unit,
    onCloseSignup: () -> Unit,
    onSkipPayment: () -> Unit,
    onSkipLicense: () -> Unit,
    onReadyForNextStep: () -> Unit,
    onSkip: () -> Unit,
    navigateToNextStep: SharedFlow<SignupScreenViewModel.SignupStepData>
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // popBackStack() returns false when nothing is left to pop, so pressing back on the first
    // remaining step closes the whole signup instead of leaving an empty host.
    val popOrClose  = { if (!navController.popBackStack()) onCloseSignup()  }

    // This restarts only if a different flow instance is passed. Readiness is signalled before
    // collection begins, so values emitted before that are seen only if the flow replays them.
    LaunchedEffect(navigateToNextStep) {
        onReadyForNextStep()

        navigateToNextStep.collect { stepData ->
            navController.navigateToNextStep(stepData, onCloseSignup)
        }
    }

    // This reports the step already shown when the controller is first used, then every later
    // change. Routes that fromRoute does not map are ignored.
    LaunchedEffect(navController) {
        navController.currentDestination?.route?.let { route ->
            SignupStep.fromRoute(route)?.let { step ->
                onNavigationInitialized(step)
            }
        }

        navController.addOnDestinationChangedListener { _, destination, _ ->
            SignupStep.fromRoute(destination.route)?.let { step ->
                onDestinationChanged(step)
            }
        }
    }

    // weight(1f) gives the host the height left in the parent Column. This is why the graph is a
    // ColumnScope extension.
    NavHost(
        navController = navController,
        startDestination = SignupStep.toRoute(SignupStep.START),
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        }
    ) {
        // This is an empty placeholder and the start destination. Steps reached with popupToStart
        // remove it from the back stack.
        composable(
            SignupStep.toRoute(SignupStep.START)
        ) {
        }

        composable(
            SignupStep.toRoute(SignupStep.NAME)
        ) { backStackEntry ->
            NameScreen(
                backButtonClicked = popOrClose,
                state = signupUiState,
                signupDataReceiver = signupDataReceiver,
                keyboardController = keyboardController
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.EMAIL_PASSWORD)
        ) { backStackEntry ->
            EmailPasswordScreen(
                backButtonClicked = popOrClose,
                state = signupUiState,
                signupDataReceiver = signupDataReceiver,
                keyboardController = keyboardController
            )
        }

        // No back callback is passed, so this step offers no in-screen back action.
        composable(
            SignupStep.toRoute(SignupStep.EMAIL_VERIFICATION_CODE)
        ) { backStackEntry ->
            VerificationCodeScreen(
                uiState = signupUiState,
                resendVerificationCode = requestVerificationCodeResend,
                signupDataReceiver = signupDataReceiver,
                keyboardController = keyboardController
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.MODALITIES)
        ) { backStackEntry ->
            ModalitiesScreen(
                navController= navController,
                closeSignup = onCloseSignup
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.PHONE)
        ) { backStackEntry ->
            PhoneScreen(
                navController = navController,
                navigateBackOrClose = popOrClose
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.PHONE_CODE_VERIFICATION)
        ) { backStackEntry ->
            PhoneCodeVerificationScreen(
                navController = navController,
                navigateBackOrClose = popOrClose
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.TERMS_CONDITIONS)
        ) { backStackEntry ->
            TermsConditionsScreen(
                uiState = signupUiState,
                signupDataReceiver = signupDataReceiver
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.PROMO)
        ) { backStackEntry ->
            PromoScreen(
                uiState = signupUiState,
                onSkipButtonClicked = onSkip,
                signupDataReceiver = signupDataReceiver,
                keyboardController = keyboardController
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.PAYMENT)
        ) { backStackEntry ->
            PaymentScreen(
                uiState = signupUiState,
                navigateBackOrClose = popOrClose,
                onSkipButtonClicked = onSkipPayment,
                signupDataReceiver = signupDataReceiver
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.PAYMENT_MANDATE)
        ) { backStackEntry ->
            PaymentMandateScreen(
                navigateBackOrClose = popOrClose,
                uiState = signupUiState,
                signupDataReceiver = signupDataReceiver
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.NS)
        ) { backStackEntry ->
            CardNumberScreen(
                navigateBackOrClose = popOrClose,
                uiState = signupUiState,
                signupDataReceiver = signupDataReceiver,
                keyboardController = keyboardController
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.SHUTTEL)
        ) { backStackEntry ->
            ShuttelScreen(
                navigateBackOrClose = popOrClose,
                navController = navController
            )
        }

        // During signup, finishing the address closes signup directly. Back only pops and does
        // nothing if the stack is empty.
        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_SIGNUP)
        ) { backStackEntry ->
            Address(
                signupUiState = signupUiState,
                onNext = onCloseSignup,
                onBack = { navController.popBackStack() }
            )
        }

        // The edit and new-payment entries return to the previous entry, or close, on both finish
        // and back.
        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_EDIT)
        ) { backStackEntry ->
            Address(
                signupUiState = signupUiState,
                onNext = popOrClose,
                onBack = popOrClose
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_NEW_PAYMENT)
        ) { backStackEntry ->
            Address(
                signupUiState = signupUiState,
                onNext = popOrClose,
                onBack = popOrClose
            )
        }

        // License and other-document steps share the same skip handler.
        composable(
            SignupStep.toRoute(SignupStep.LICENSE)
        ) { backStackEntry ->
            LicenseScreen(
                navigateBackOrClose = popOrClose,
                uiState = signupUiState,
                signupDataReceiver = signupDataReceiver,
                onSkipButtonClicked = onSkipLicense,
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.OTHER_DOCUMENT)
        ) { backStackEntry ->
            OtherDocumentScreen(
                navigateBackOrClose = popOrClose,
                uiState = signupUiState,
                signupDataReceiver = signupDataReceiver,
                onSkipButtonClicked = onSkipLicense,
            )
        }
    }
}

@Composable
private fun ColumnScope.Address(
    signupUiState: SignupScreenViewModel.SignupUiState,
    onNext: () -> Unit,
    onBack: () -> Unit,
){
    val context = LocalContext.current

    // Inside a composable destination the view model is scoped to that back stack entry. Each
    // address route gets its own instance.
    val viewModel: AddressViewModel = koinViewModel<AddressViewModel>()

    val state by viewModel.state.collectAsState()

    // Only NavigateToLegalDocuments with signUp set leaves this screen. Every other effect is
    // consumed without action here.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is AddressContract.Effect.OpenTerms -> { }

                is AddressContract.Effect.ScrollTo -> { }

                is AddressContract.Effect.NavigateToLegalDocuments -> {
                    if (effect.signUp) {
                        onNext()
                    }
                }

                is AddressContract.Effect.SwitchOnChange -> { }
            }
        }
    }

    AddressScreen(
        state = state,
        onEvent = viewModel::handleEvent
    )
}

/**
 * Null-safe entry point for the step flow emitted by the signup view model.
 */
fun NavHostController.navigateToNextStep(
    stepData: SignupScreenViewModel.SignupStepData?,
    onCloseSignup: () -> Unit
) {
    if (stepData != null) {
        // When popupToStart is set, START and every entry above it are popped (inclusive) before
        // the new step is pushed. The target becomes the only entry, so a later popOrClose closes
        // signup instead of going back.
        navigate(SignupStep.toRoute(stepData.step), navOptions {
            if (stepData.popupToStart)
                popUpTo(SignupStep.toRoute(SignupStep.START)) {
                    inclusive = true
                }
        })
    } else {
        // A null step means there is no further step, so the flow ends here.
        onCloseSignup()
    }
}

/**
 * The preview uses a no-op data receiver and a flow that never emits, so only the empty START
 * destination renders.
 */
@Preview
@Composable
fun SignupNavPreview() {
    CheckDefaultTheme {
        Column {
            SignupNavGraph(
                signupUiState = SignupScreenViewModel.SignupUiState(),
                navController = rememberNavController(),
                onDestinationChanged = {},
                onNavigationInitialized = {},
                signupDataReceiver = object : SignupValidatedDataReceiver {
                    override fun onModalityUpdated(modality: String?) {}
                    override fun onUserNamesUpdated(firstName: String, lastName: String?) {}
                    override fun onEmailUpdated(email: String) {}
                    override fun onPasswordUpdated(password: String) {}
                    override fun onEmailVerificationCodeUpdated(verificationCode: String?) {}
                    override fun onPhoneNumberUpdated(phoneNumber: String) {}
                    override fun onPhoneVerificationCodeUpdated(verificationCode: String?) {}
                    override fun onCardNumberUpdated(cardNumber: String?) {}
                    override fun onCardExpirationDateUpdated(cardExpirationDate: String) {}
                    override fun onCvcUpdated(cvc: String) {}
                    override fun onLicenseUpdated(license: String) {}
                    override fun onShuttelStartDateUpdated(startDate: String) {}
                    override fun onShuttelEndDateUpdated(endDate: String) {}
                    override fun onShuttelCityUpdated(city: String) {}
                    override fun onValidLicenseUpdated(validLicense: String) {}
                    override fun onOtherDocumentUpdated(otherDocument: String) {}
                },
                requestVerificationCodeResend = {},
                onCloseSignup = {},
                onSkipPayment = {},
                onSkipLicense = {},
                onReadyForNextStep = {},
                onSkip = {},
                navigateToNextStep = MutableSharedFlow(),
            )
        }
    }
}
