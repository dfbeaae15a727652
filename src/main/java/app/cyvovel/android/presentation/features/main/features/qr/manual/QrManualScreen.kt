/*
 * Lets the user type a vehicle code by hand instead of scanning it. QrManualScreen collects the
 * view model's state and registers the view model as a lifecycle observer. It turns failures into
 * onFailure calls. When a vehicle id appears, it reserves that vehicle, navigates to the map and
 * clears the id. QrManualUi holds the typed text itself and hands it to the view model only
 * through onVerify: reaching eight characters submits at once, while the continue button submits
 * anything of six characters or more.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navOptions

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.common.Loader

import org.koin.androidx.compose.koinViewModel

/**
 * Renders the UI with a default QrManualUiState and no-op callbacks, so the preview needs no view
 * model, Koin or navigation.
 */
@Preview
@Composable
fun QrManualPreview() {
    CheckDefaultTheme {
        QrManualUi(uiState = QrManualUiState(), onBack = {}, onVerify = {})
    }
}

@Composable
fun QrManualScreen(
    viewModel: QrManualViewModel = koinViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    actions: MainActions,
    onInstantReserveVehicle: (String, String) -> Unit,
    onFailure: (Failure) -> Unit,
) {
    // Each new state from the view model recomposes the screen; the effects below are keyed on
    // single fields, so each reruns only when its own field changes.
    val uiState by viewModel.state.collectAsState()

    // Feature failures are mapped to user-facing messages, others are passed on as they are
    LaunchedEffect(uiState.failure) {
        // The effect restarts only when the failure value changes, so an unchanged failure is
        // reported once, and a null failure reports nothing.
        uiState.failure?.let { failure ->
            onFailure(
                if (failure is Failure.FeatureFailure)
                    Failure.ResolvedFailure(
                        when (failure) {
                            // Matching is against these two objects only; any other FeatureFailure
                            // falls to else and is passed on as a ResolvedFailure with a null
                            // message id.
                            QrManualViewModel.UnknownCodeFailure -> R.string.qr_scanner_not_found_error
                            QrManualViewModel.VehicleUnavailableFailure -> R.string.qr_scanner_unavailable_error
                            else -> null
                        }
                    )
                else failure
            )
        }
    }

    // Keyed on the owner, so a new owner first removes the observer from the old lifecycle before
    // adding it to the new one, and the view model never stays attached after the screen leaves
    // composition.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    LaunchedEffect(uiState.vehicleId) {
        // The source tag "scanner_manual" goes with the id to the reservation callback before any
        // navigation happens.
        uiState.vehicleId?.let { rid ->
            onInstantReserveVehicle(rid, "scanner_manual")
            // popUpTo("map") without inclusive keeps the map destination and drops everything
            // above it from the back stack, this screen included.
            actions.navigateTo(actions.mapUri(), navOptions {
                popUpTo("map") { }
            })
            // Cleared after navigation has been requested; since the effect is keyed on vehicleId,
            // the same id arriving again would not rerun it.
            viewModel.clearVehicle()
        }
    }

    // Back goes through actions.upPress, and any submitted text goes unchanged to provideInput,
    // which decides loading, failure or a vehicle id.
    QrManualUi(
        uiState = uiState,
        onBack = { actions.upPress() },
        onVerify = { password ->
            viewModel.provideInput(password)
        }
    )
}

@Composable
fun QrManualUi(
    uiState: QrManualUiState,
    onBack: () -> Unit,
    onVerify: (String) -> Unit,
) {
    // Kept with remember rather than in the view model, so it survives recomposition but starts
    // empty again after a configuration change.
    var input by remember { mutableStateOf("") }
    // The same limit both truncates the input and triggers automatic submission.
    val maxChars = 8

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .imePadding()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {

            TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp), content = QrManualComposables.ArrowLeftIcon)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Tapping the padded area refocuses the field and reopens the keyboard after it
                // was dismissed, and sends the same tracking event as the first focus.
                Box(
                    modifier = Modifier
                        .clickable {
                            focusRequester.requestFocus()
                            keyboardController?.show()
                            tracking.trackEvent(TrackingEvent.qrCodeManualInt)
                        }
                        .padding(start = 24.dp, end = 24.dp)
                ) {
                    // Focus the code field as soon as the screen is shown
                    LaunchedEffect(true) {
                        // A constant key runs this once per entry into composition, so
                        // recomposition alone neither refocuses nor tracks again.
                        focusRequester.requestFocus()
                        tracking.trackEvent(TrackingEvent.qrCodeManualInt)
                    }
                    CheckTextField(
                        value = input,
                        onValueChange = { value ->
                            val sanitized = value.take(maxChars).uppercase()
                            input = sanitized
                            if (sanitized.length == maxChars) {
                                // Example: pasting "ab12cd34ef" stores "AB12CD34" and submits it
                                // here without the button; typing "ab12cd3" stores seven
                                // characters and waits for the button.
                                onVerify(sanitized)
                            }
                        },
                        modifier = Modifier
                            .alpha(1F)
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = MaterialTheme.typography.headlineSmall.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Ascii),
                        alignment = Alignment.Center,
                    )
                }

                Text(
                    text = localizedStringRes(R.string.qr_scanner_manual_title).uppercase(),
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 32.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Text(
                    text = localizedStringRes(R.string.qr_scanner_manual_description),
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 16.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            Column(
                modifier = Modifier.padding(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Enabled from six characters up to the eight the field allows. Pressing it
                // submits the text as typed and hides the keyboard; this is the only way to submit
                // six- or seven-character codes.
                Button(
                    onClick = {
                        onVerify(input)
                        keyboardController?.hide()
                        tracking.trackEvent(TrackingEvent.qrCodeManualContinueCta)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp),
                    enabled = input.length >= 6,
                ) {
                    // The button shows the loader while the view model reports loading.
                    Loader(uiState.loading, content = QrManualComposables.ContinueButtonText)
                }
            }
        }
    }
}
