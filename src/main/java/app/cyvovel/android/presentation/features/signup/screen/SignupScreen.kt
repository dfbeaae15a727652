/*
 * Renders a multi-step signup flow that is driven by a view model's UI state. SignupScreen
 * registers the model as a lifecycle observer and passes its navigation arguments into the model
 * through keyed effects. It handles one-shot state flags (close, error, external link, identity
 * capture launch) by calling a callback and then, for some of them, asking the model to reset the
 * flag. A promotional overlay slides over SignupUi. SignupUi owns the nav controller, derives the
 * top bar's close or back mode from the current step, and hands step events and callbacks to the
 * nav graph.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.rememberNavController
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserCredit
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.showFilteredRequestListWithDefaults
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.signup.screen.dialog.SignupDialogUi
import app.cyvovel.android.presentation.features.support.Source
import app.cyvovel.common.ui.CheckDefaultTheme
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.IxsafenFactory
import com.ixsafen.android.sdk.capture.IxsafenTheme
import kotlinx.coroutines.flow.SharedFlow
import org.koin.androidx.compose.getViewModel

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SignupScreen(
    model: SignupScreenViewModel = getViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    mainActions: MainActions,
    startupStep: SignupStep?,
    email: String?,
    firstName: String?,
    phone: String?,
    paymentReferrer: String?,
    paymentReferenceNumber: String?,
    paymentProfileType: UserPaymentProfileType?,
    onAuthRefresh: (Boolean) -> Unit,
    onCloseSignup: (startupStep: SignupStep?, autoClose: Boolean) -> Unit
) {

    // collectAsState recomposes on every emission of the model's state, and the effects below are
    // keyed on fields of this snapshot.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current

    // Created once and kept across recompositions, so the same client that builds the capture
    // intent also handles its activity result.
    val ixsafen = remember {
        IxsafenFactory.create(context).client
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on owner, so if the owner changes the model is removed from the old lifecycle before
    // it is added to the new one, and it is always removed when the screen leaves composition.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose { owner.lifecycle.removeObserver(model) }
    }

    // Runs on first composition and on every change of startupStep, including null, so the model
    // also receives a null step.
    LaunchedEffect(startupStep) {
        model.setStartupStep(startupStep)
    }

    // Only entering the loading state is reported; when isLoading goes back to false the effect
    // restarts but calls nothing.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading)
            onAuthRefresh(true)
    }

    // A null name is skipped, so the model is only told when a name actually arrives, and the soft
    // keyboard is hidden at that moment.
    LaunchedEffect(firstName) {
        if (firstName != null) {
            model.receiveFirstName(firstName)
            keyboardController?.hide()
        }
    }

    LaunchedEffect(email) {
        if (email != null) {
            model.receiveEmail(email)
        }
    }

    // The same null guard as for the name and email applies, so a missing profile type leaves the
    // model untouched.
    LaunchedEffect(paymentProfileType) {
        if (paymentProfileType != null) {
            model.setPaymentProfileType(paymentProfileType)
        }
    }

    // Unlike the name, email and profile type, the referrer, phone and reference number are passed
    // even when null, so the model sees them on first composition whatever their value.
    LaunchedEffect(paymentReferrer) {
        model.setPaymentReferrer(paymentReferrer)
    }

    // The phone goes to a verification call rather than a setter, so every new phone value, and
    // the first composition, triggers that call.
    LaunchedEffect(phone) {
        model.verifyPaymentProfile(phone)
    }

    LaunchedEffect(paymentReferenceNumber) {
        model.setPaymentReferenceNumber(paymentReferenceNumber)
    }

    // The flag is not reset here, so the callback fires once each time closeSignup changes to
    // true, with autoClose read from the same state snapshot.
    LaunchedEffect(state.closeSignup) {
        if (state.closeSignup) {
            onCloseSignup(startupStep, state.autoClose)
        }
    }

    LaunchedEffect(state.ixsafenFlowSuccess) {
        if (state.ixsafenFlowSuccess) {
            mainActions.navigateTo(mainActions.mapUri(withStatus = "checkingLicense"))
        }
    }

    // Keyed on the link itself, so a tab opens only when externalLink changes to a non-null value,
    // not again while it stays the same.
    LaunchedEffect(state.externalLink) {
        state.externalLink?.let { context.openCustomTab(it) }
    }

    val ixsafenResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A completed capture starts the licence verification, an error shows the licence
            // error, and exiting leaves the current step unchanged.
            ixsafen.handleActivityResult(it.resultCode, it.data, IxsafenResultHandler(model))
        }

    // Starts the identity verification flow once the flow steps are available
    LaunchedEffect(state.startIxsafenFlowSteps) {
        // The steps are cleared in every non-empty case, even when no token or activity is
        // available and nothing is launched. For example, steps [a, b] with a null token launch
        // nothing and reset to an empty list; the effect then re-keys on the empty list and does
        // nothing.
        if (state.startIxsafenFlowSteps.isNotEmpty()) {
            state.applicantSdkToken?.let { token ->
                val builder = IxsafenConfig.builder(context)
                    .withTheme(IxsafenTheme.LIGHT)
                    .withSDKToken(token)
                    .withCustomFlow(state.startIxsafenFlowSteps.toTypedArray())
                // When allowedDocuments is null, this code adds no document restriction to the
                // config.
                state.allowedDocuments?.let { builder.withAllowedDocumentTypes(it) }
                // The launcher is only used when an activity can be found from the context;
                // otherwise the flow is silently not started.
                if (context.findActivity() != null) {
                    ixsafenResultLauncher.launch(ixsafen.createIntent(builder.build()))
                }
            }
            model.resetIxsafenFlowSteps()
        }
    }

    // Each failure is reported once and then cleared, so the key returns to null and a later
    // failure, even an equal one, triggers the effect again.
    LaunchedEffect(state.error) {
        val failure = state.error ?: return@LaunchedEffect
        onGeneralError(failure)
        model.clearError()
    }

    // The zIndex keeps this overlay above SignupUi, which is emitted later and would otherwise
    // draw on top. The offsets of the full height make it slide up from the bottom and back down.
    AnimatedVisibility(
        visible = state.promotional != null,
        modifier = Modifier.zIndex(1f),
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it })
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            // Both handled types dismiss through clearPromotional, which makes promotional null
            // and hides the overlay. A non-null value of any other type keeps the overlay shown
            // with only the surface background.
            when (val dialogType = state.promotional) {
                is CampaignDiscountUiModel -> SignupDialogUi(
                    title = dialogType.title?.let { localizedStringRes(it.first, it.second.toMap()) } ?: "",
                    description = localizedStringById(
                        R.string.promo_validity_description,
                        mapOf(
                            "cities" to dialogType.cities,
                            "modalities" to dialogType.modalities.joinToString(", "),
                            "amount" to dialogType.amount
                        )
                    ),
                    button = localizedStringRes(R.string.discount_redeemed_success_button),
                    properties = listOf(
                        localizedStringRes(R.string.discount_redeemed_success_expiration_title) to dialogType.validToShort,
                        localizedStringRes(R.string.discount_redeemed_success_uses_title) to (dialogType.usesLeft ?: "")
                    ),
                    onClose = model::clearPromotional,
                    onSkip = model::clearPromotional
                )

                is UserCredit -> SignupDialogUi(
                    title = localizedStringRes(R.string.signup_referral_success_title),
                    description = localizedStringRes(R.string.signup_referral_success_description),
                    button = localizedStringRes(R.string.signup_referral_success_button),
                    properties = listOf(
                        localizedStringRes(R.string.signup_referral_success_amount_title) to dialogType.formattedAmount
                    ),
                    onClose = model::clearPromotional,
                    onSkip = model::clearPromotional
                )

                else -> {
                    //not in use to supply more dialog cases for promotional
                }
            }
        }
    }

    // The model itself is passed as the data receiver, and its step events flow drives navigation.
    // The close action uses the same startupStep and autoClose arguments as the closeSignup
    // effect.
    SignupUi(
        signupUiState = state,
        onNextStep = model.stepEvents,
        onNavigationInitialized = model::startFrom,
        signupDataReceiver = model,
        onDestinationChanged = model::navigateToStep,
        onCloseSignup = {
            onCloseSignup(startupStep, state.autoClose)
        },
        onLogout = model::requestLogout,
        onHelpClick = {
            context.findActivity()?.showFilteredRequestListWithDefaults(
                getTracking(),
                localizedStringById(R.string.support_question_title)
            )
        },
        onSkip = model::provideSkip,
        onSkipPayment = model::provideSkipPayment,
        onSkipLicense = model::provideSkipLicense,
        onRequestVerificationResend = model::requestVerificationCodeResend,
        onReadyForNextStep = model::provideReadyForNextStep,
    )
}

/**
 * The logout item calls onLogout without collapsing the menu; collapsing is left to onDismiss.
 */
@Composable
fun SignupHelpMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onLogout: () -> Unit,
    onHelpClick: (Source) -> Unit
) {
    val context = LocalContext.current
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        DropdownMenuItem(
            text = { Text(localizedStringRes(R.string.support_question_title)) },
            onClick = SignupFlowHelpAction(onHelpClick)
        )
        DropdownMenuItem(
            text = { Text(localizedStringRes(R.string.signup_help_center)) },
            onClick = SignupHelpCenterAction(context)
        )
        DropdownMenuItem(
            text = { Text(localizedStringRes(R.string.signup_logout)) },
            onClick = { onLogout() }
        )
    }
}

//region Previews
@Composable
fun SignupPreview() {
    // Renders only the theme wrapper, with no content inside.
    CheckDefaultTheme {
    }
}
//endregion

@Composable
internal fun SignupTopBar(
    backNavigationState: BackNavigationState,
    isLoading: Boolean,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onHelpClick: (Source) -> Unit,
    progress: Float,
    showProgress: Boolean,
) {
    // Lays out, from left to right, the close or back icon, a progress column that takes the
    // remaining width through weight(1f), and the help icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content lambda ignores its crossfaded value and always reads backNavigationState, so
        // a change of isLoading fades between two renderings of the current icon.
        Crossfade(
            targetState = isLoading,
            label = "Signup Crossfade"
        ) { _ ->
            when (backNavigationState.mode) {
                // The close icon is always clickable here; SignupUi's onClose checks enabled and
                // the mode before closing.
                BackNavigationMode.CLOSE -> {
                    Icon(
                        painterResource(R.drawable.ic_close),
                        null,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable { onClose() }
                    )
                }

                // When back is disabled, the arrow is drawn at half alpha and its clickable is
                // turned off.
                BackNavigationMode.BACK -> {
                    Icon(
                        painterResource(R.drawable.ic_arrow_left),
                        null,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable(enabled = backNavigationState.enabled) { onBack() },
                        tint = Color.Black.copy(alpha = if (backNavigationState.enabled) 1f else 0.5f)
                    )
                }

                else -> {}
            }
        }

        Column(
            modifier = Modifier
                .wrapContentSize()
                .weight(1f)
        ) {

            // When showProgress is false, this column stays empty but still takes the weighted
            // space, keeping the icons at the edges.
            if (showProgress) {
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    backgroundColor = MaterialTheme.colorScheme.surfaceVariant
                )
            }
        }

        if (showProgress) {
            // Remembered inside the if, so the menu state is dropped and restarts collapsed
            // whenever showProgress goes false and back to true.
            var helpMenuExpanded by remember { mutableStateOf(false) }
            Box {
                Icon(
                    painterResource(R.drawable.ic_help),
                    null,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .clickable { helpMenuExpanded = !helpMenuExpanded }
                )
                // Dismissal toggles the flag rather than setting it false; it is only requested
                // while the menu is open, so it closes the menu.
                SignupHelpMenu(expanded = helpMenuExpanded, onDismiss = {
                    helpMenuExpanded = !helpMenuExpanded
                }, onLogout, onHelpClick)
            }

        }
    }
}

@Composable
internal fun SignupUi(
    signupUiState: SignupScreenViewModel.SignupUiState,
    onNextStep: SharedFlow<SignupScreenViewModel.SignupStepData?>,
    onNavigationInitialized: (SignupStep) -> Unit,
    signupDataReceiver: SignupValidatedDataReceiver,
    onDestinationChanged: (SignupStep) -> Unit,
    onCloseSignup: () -> Unit,
    onLogout: () -> Unit,
    onHelpClick: (Source) -> Unit,
    onSkip: () -> Unit,
    onSkipPayment: () -> Unit,
    onSkipLicense: () -> Unit,
    onRequestVerificationResend: () -> Unit,
    onReadyForNextStep: () -> Unit
) {

    // imePadding keeps the nav graph above the soft keyboard, and systemBarsPadding keeps it clear
    // of the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding()
            .background(MaterialTheme.colorScheme.background)
    ) {

        Column(modifier = Modifier.fillMaxSize()) {
            // The back arrow dispatches a system back press instead of popping navController
            // directly, so the registered back callbacks handle it. With no dispatcher owner, the
            // arrow does nothing.
            val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

            val navController =
                rememberNavController()

            // The back stack holds the graph entry plus the start destination, so a size of 2
            // means the start screen (false), and 3 after one navigation means true. The initial
            // value is computed once; the listener below keeps it current.
            var showBack by remember {
                mutableStateOf(
                    (navController.currentBackStack.value.size > 2)
                )
            }

            // Keyed on the controller, so the listener is added once for this controller rather
            // than on every recomposition.
            LaunchedEffect(key1 = navController) {
                navController.addOnDestinationChangedListener { controller, _, _ ->
                    showBack = (controller.currentBackStack.value.size > 2)
                }
            }

            // For example, on EMAIL_VERIFICATION_CODE the arrow is shown at half alpha and is
            // inert, while START and NAME show a close icon that ends signup.
            val backmode = when (signupUiState.currentStep) {
                SignupStep.START, SignupStep.NAME -> BackNavigationState(
                    BackNavigationMode.CLOSE,
                    true
                )

                SignupStep.EMAIL_VERIFICATION_CODE,
                SignupStep.TERMS_CONDITIONS, SignupStep.MODALITIES, SignupStep.PROMO -> BackNavigationState(
                    BackNavigationMode.BACK,
                    false
                )

                SignupStep.EMAIL_PASSWORD, SignupStep.PHONE,
                SignupStep.PHONE_CODE_VERIFICATION -> BackNavigationState(
                    BackNavigationMode.BACK,
                    true
                )

                else -> BackNavigationState(mode = BackNavigationMode.BACK, enabled = true)

            }

            // showBack, the depth of the back stack, is passed as isLoading. onClose and onBack
            // recheck both the mode and enabled, so only the action that matches the shown icon
            // runs.
            SignupTopBar(
                backNavigationState = backmode,
                isLoading = showBack,
                onClose = { if (backmode.enabled && backmode.mode == BackNavigationMode.CLOSE) onCloseSignup() },
                onBack = {
                    if (backmode.enabled && backmode.mode == BackNavigationMode.BACK) backDispatcher?.onBackPressed()
                },
                onLogout = onLogout,
                onHelpClick = onHelpClick,
                progress = signupUiState.progress,
                showProgress = signupUiState.hasNoStartupStep
            )

            // Receives the same navController whose destination changes feed showBack, reports
            // destinations through onDestinationChanged and follows the step events in
            // navigateToNextStep.
            SignupNavGraph(
                signupUiState = signupUiState,
                navController = navController,
                onDestinationChanged = onDestinationChanged,
                onNavigationInitialized = onNavigationInitialized,
                signupDataReceiver = signupDataReceiver,
                requestVerificationCodeResend = onRequestVerificationResend,
                onCloseSignup = { onCloseSignup() },
                onSkipPayment = onSkipPayment,
                onSkipLicense = onSkipLicense,
                onReadyForNextStep = onReadyForNextStep,
                onSkip = onSkip,
                navigateToNextStep = onNextStep
            )
        }
    }
}
