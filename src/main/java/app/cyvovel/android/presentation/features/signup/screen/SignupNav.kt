/*
 * Runs the signup wizard as a Compose navigation graph inside the caller's Column. SignupNavGraph
 * maps each SignupStep route to its screen and reports the current step back through callbacks.
 * Forward moves come from outside: each value emitted on navigateToNextStep is turned into a
 * navigate call, and a null value closes signup instead. Most screens go back through popOrClose,
 * which pops the back stack and calls onCloseSignup when nothing was popped. Address connects a
 * Koin-provided view model to the address screen and forwards its effects to signup callbacks.
 */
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
import app.cyvovel.android.presentation.features.signup.screen.address.addressScreen
import app.cyvovel.android.presentation.features.signup.screen.address.AddressViewModel
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.common.ui.CheckDefaultTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.androidx.compose.koinViewModel

/**
 * An extension on ColumnScope so the NavHost can take the remaining height with weight(1f).
 * navController defaults to a remembered new controller, so a caller that needs to observe or
 * drive navigation must pass its own.
 */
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
    navigateToNextStep: SharedFlow<SignupScreenViewModel.SignupStepData?>
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Closes signup only when popBackStack reports that no entry was popped. Otherwise it just
    // returns to the previous step.
    val popOrClose  = { if (!navController.popBackStack()) onCloseSignup()  }

    // Keyed on the flow instance, so passing a different flow cancels the old collector and starts
    // a new one. onReadyForNextStep runs once per launch, just before collection starts. A
    // SharedFlow without replay delivers nothing that was emitted while no collector was
    // subscribed.
    LaunchedEffect(navigateToNextStep) {
        onReadyForNextStep()

        navigateToNextStep.collect { stepData ->
            navController.navigateToNextStep(stepData, onCloseSignup)
        }
    }

    // Reports the starting step once, then every later change. addOnDestinationChangedListener
    // also calls the listener at once if a destination is already set, so onDestinationChanged can
    // receive the same step that onNavigationInitialized just received.
    LaunchedEffect(navController) {
        navController.currentDestination?.route?.let { route ->
            SignupStep.fromRoute(route)?.let { step ->
                onNavigationInitialized(step)
            }
        }

        // destination.route may be null, and routes that SignupStep.fromRoute does not recognise
        // are ignored.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            SignupStep.fromRoute(destination.route)?.let { step ->
                onDestinationChanged(step)
            }
        }
    }

    // Forward navigation slides content to the left and back navigation slides it to the right,
    // each over 300 ms.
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
        // START renders nothing. It is the entry the graph begins on and the target that
        // navigateToNextStep clears with popUpTo.
        composable(
            SignupStep.toRoute(SignupStep.START)
        ) {
        }

        // Screens built with this@SignupNavGraph draw into the outer Column. The inner `this` is
        // the destination's animated scope and is passed along with the back stack entry.
        composable(
            SignupStep.toRoute(SignupStep.NAME)
        ) { backStackEntry ->
            SignupNameScreenRoute(this@SignupNavGraph, popOrClose, signupUiState, signupDataReceiver, keyboardController)(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.EMAIL_PASSWORD)
        ) { backStackEntry ->
            SignupEmailPasswordScreen(this@SignupNavGraph, popOrClose, signupUiState, signupDataReceiver, keyboardController)
                .renderEmailPasswordScreen(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.EMAIL_VERIFICATION_CODE)
        ) { backStackEntry ->
            SignupVerificationCodeScreen(this@SignupNavGraph, signupUiState, requestVerificationCodeResend, signupDataReceiver, keyboardController)
                .renderVerificationCodeScreen(this, backStackEntry)
        }

        // The modalities, phone and phone-code screens receive navController itself, so they can
        // navigate on their own rather than only through the step flow.
        composable(
            SignupStep.toRoute(SignupStep.MODALITIES)
        ) { backStackEntry ->
            ModalitiesScreen(navController, onCloseSignup).renderModalitiesScreen(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.PHONE)
        ) { backStackEntry ->
            PhoneNumberScreenContent(navController, popOrClose).composeContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.PHONE_CODE_VERIFICATION)
        ) { backStackEntry ->
            CodeVerificationScreenContent(navController, popOrClose).composeContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.TERMS_CONDITIONS)
        ) { backStackEntry ->
            SignupTermsScreenContent(this@SignupNavGraph, signupUiState, signupDataReceiver).composeContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.PROMO)
        ) { backStackEntry ->
            SignupPromoContent(this@SignupNavGraph, signupUiState, onSkip, signupDataReceiver, keyboardController)
                .showPromoContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.PAYMENT)
        ) { backStackEntry ->
            SignupPaymentContent(signupUiState, popOrClose, onSkipPayment, signupDataReceiver).showPaymentContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.PAYMENT_MANDATE)
        ) { backStackEntry ->
            PaymentMandateRoute(popOrClose, signupUiState, signupDataReceiver)(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.NS)
        ) { backStackEntry ->
            CardNumberRoute(this@SignupNavGraph, popOrClose, signupUiState, signupDataReceiver, keyboardController)(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.SHUTTEL)
        ) { backStackEntry ->
            ShuttelRouteContent(this@SignupNavGraph, popOrClose, navController).renderContent(this, backStackEntry)
        }

        // Unlike most steps, Back here calls popBackStack directly, so it never falls through to
        // onCloseSignup. Next submits the collected signup data through signupDataReceiver.
        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_SIGNUP)
        ) { backStackEntry ->
            Address(
                state = signupUiState,
                onNextClicked = signupDataReceiver::onSignupSubmitted,
                onBackClicked = { navController.popBackStack() }
            )
        }

        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_EDIT)
        ) { backStackEntry ->
            ConfirmRouteContent(this@SignupNavGraph, signupUiState, popOrClose).renderContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.ADDRESS_NEW_PAYMENT)
        ) { backStackEntry ->
            AddressRouteContent(this@SignupNavGraph, signupUiState, popOrClose).renderContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.LICENSE)
        ) { backStackEntry ->
            DocumentRouteContent(popOrClose, signupUiState, signupDataReceiver, onSkipLicense).renderContent(this, backStackEntry)
        }

        composable(
            SignupStep.toRoute(SignupStep.OTHER_DOCUMENT)
        ) { backStackEntry ->
            SignupOtherDocumentScreen(popOrClose, signupUiState, signupDataReceiver, onSkipLicense)
                .renderOtherDocumentScreen(this, backStackEntry)
        }
    }
}

/**
 * Uses AddressViewModel for the address form and maps its effects onto the signup callbacks.
 */
@Composable
internal fun ColumnScope.Address(
    state: SignupScreenViewModel.SignupUiState,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit,
){
    val context = LocalContext.current

    // koinViewModel resolves the view model against the current ViewModelStoreOwner, which inside
    // the NavHost is this destination's back stack entry.
    val viewModel: AddressViewModel = koinViewModel<AddressViewModel>()

    val addressState by viewModel.state.collectAsState()

    // state is not a key of this effect, so the collector keeps the signup state it captured at
    // launch even if later recompositions pass a newer one.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(AddressEffectCollector(onBackClicked, onNextClicked, context, state))
    }

    addressScreen(
        state = addressState,
        onEvent = viewModel::handleEvent
    )
}

/**
 * Turns one emitted step into navigation. For example, SignupStepData(PHONE, popupToStart = true)
 * navigates to the PHONE route and removes every entry up to and including START, leaving PHONE as
 * the only entry. With popupToStart = false, PHONE is pushed on top of the current stack. A null
 * stepData calls onCloseSignup and does not navigate.
 */
fun NavHostController.navigateToNextStep(
    stepData: SignupScreenViewModel.SignupStepData?,
    onCloseSignup: () -> Unit
) {
    if (stepData != null) {
        navigate(SignupStep.toRoute(stepData.signupStep), navOptions {
            if (stepData.popupToStart)
                popUpTo(SignupStep.toRoute(SignupStep.START)) {
                    inclusive = true
                }
        })
    } else {
        onCloseSignup()
    }
}

/**
 * Renders the graph with no-op callbacks, an unimplemented data receiver and a flow that is never
 * emitted to, so it stays on the blank START destination.
 */
@Preview
@Composable
fun SignupNavPreview() {
    CheckDefaultTheme {
        Column {
            SignupNavGraph(
                signupUiState = SignupScreenViewModel.SignupUiState(registrationInfo = SignupRegistrationInfo()),
                navController = rememberNavController(),
                onDestinationChanged = {},
                onNavigationInitialized = {},
                signupDataReceiver = SignupValidatedDataReceiver.unimplemented,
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
