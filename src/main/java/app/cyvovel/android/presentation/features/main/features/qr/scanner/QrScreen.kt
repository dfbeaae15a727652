/*
 * Builds the QR scanning screen from CameraX and Compose. QrScreen connects a QrViewModel's state
 * flow to navigation, a failure callback and an error dialog, and hands the state to QrUi. QrUi
 * owns the torch and camera-visibility flags and builds one ImageAnalysis whose analyzer sends
 * barcodes and recognised text back to the model. It shows the camera only after RequirePermission
 * reports the camera permission granted. CameraPreview binds that analysis and a preview to the
 * back camera of the current lifecycle. QrFrame dims the screen around a centred square and offers
 * slots above, inside and below it.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import android.Manifest
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.RequirePermission
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.qr.QrActions
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.DialogScreen
import com.google.mlkit.vision.text.Text as MlText
import java.util.concurrent.Executor
import org.koin.androidx.compose.koinViewModel

/**
 * Binds the given analysis use cases and a Preview to the back camera for the composition's
 * lifecycle owner, or unbinds everything while isFront is true. The Preview only exists after the
 * provider future completes, so binding takes two passes. The view factory's listener creates the
 * Preview and stores it in state. That state change reruns the effect, which does the actual
 * binding and keeps the returned Camera so the torch can be driven.
 */
@Composable
fun CameraPreview(
    isFront: Boolean,
    torchOn: Boolean = false,
    executor: Executor,
    analysisUsesCases: Array<UseCase>
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Remembered so the same provider future serves both the binding effect and the view factory's
    // listener across recompositions.
    val cameraProvider = remember { ProcessCameraProvider.getInstance(context) }
    var currentCamera by remember { mutableStateOf<Camera?>(null) }
    var currentPreview by remember { mutableStateOf<Preview?>(null) }
    // Always asks for the back lens whatever isFront says; isFront only decides whether anything
    // is bound.
    val cameraSelector = remember {
        CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
    }
    // This is read on every recomposition, so enableTorch is reapplied each time this composable
    // recomposes, including when torchOn flips. Before a camera is bound, currentCamera is null
    // and no torch call is made.
    val hasFlash = currentCamera?.cameraInfo?.hasFlashUnit() == true
    if (hasFlash) {
        currentCamera?.cameraControl?.enableTorch(torchOn)
    }
    // Reruns when isFront changes or when the listener publishes a Preview. Setting currentPreview
    // is what triggers the first real binding.
    LaunchedEffect(isFront, currentPreview) {
        if (isFront) {
            // get() waits on the provider future. Unbinding everything leaves no camera bound for
            // as long as isFront stays true.
            cameraProvider.get().unbindAll()
        } else {
            // Clears the previous binding first, so a rerun never adds a second binding of the
            // same use cases to the owner.
            cameraProvider.get().unbindAll()
            // Until the listener has run there is no Preview, so this pass binds nothing. The
            // rerun caused by setting currentPreview does the work.
            if (currentPreview != null) {
                // The analysis use cases and the preview are bound together to lifecycleOwner, so
                // CameraX starts and stops the camera with that lifecycle. The returned Camera is
                // kept for the torch logic above.
                currentCamera = cameraProvider.get().bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    *analysisUsesCases,
                    currentPreview!!
                )
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The factory creates the PreviewView once. Its listener runs on the given executor when
        // the provider is ready and connects a new Preview to the view's surface provider.
        AndroidView(
            factory = { context ->
                val previewView = PreviewView(context)
                cameraProvider.addListener({
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(previewView.surfaceProvider)
                    currentPreview = preview
                }, executor)
                previewView
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Design-time preview that renders only the default theme with empty content.
 */
@Composable
@androidx.compose.ui.tooling.preview.Preview
internal fun PreviewHomeScreen() {
    CheckDefaultTheme { }
}

/**
 * A 56dp square icon button with a constant 1dp primary border. isActive switches it from outlined
 * colours to a filled primary container and inverts the icon tint so the icon stays visible.
 */
@Composable
fun QrButton(
    iconRes: Int,
    onClick: () -> Unit,
    isActive: Boolean = false
) {
    val shape = MaterialTheme.shapes.medium

    val colors = if (isActive) {
        ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary
        )
    } else {
        ButtonDefaults.outlinedButtonColors()
    }

    val stroke = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)

    Button(
        onClick = onClick,
        modifier = Modifier.size(56.dp),
        shape = shape,
        colors = colors,
        border = stroke,
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isActive)
                MaterialTheme.colorScheme.onPrimary
            else
                MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Lays out a square scan window centred on the screen, with a translucent overlay outside it.
 * Three content slots are positioned above the window, exactly over it and below it. Every size is
 * derived from the configuration's screen size rather than measured, so the layout lines up only
 * when this Box covers the full screen.
 */
@Composable
fun QrFrame(
    aboveFrameContent: @Composable () -> Unit,
    frameContent: @Composable () -> Unit,
    belowFrameContent: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }

    // The square is the screen width minus 24dp on each side. For example, a 400x800dp screen at
    // density 2 is 800px wide, giving frameSize 800-96=704px and frameLeft 48px.
    val frameSize = screenWidth - with(density) { 48.dp.toPx() }

    val frameLeft = (screenWidth - frameSize) / 2
    // Centres the square vertically. With a 1600px height, frameTop is (1600-704)/2=448px, which
    // is 224dp.
    val frameTop = (screenHeight - frameSize) / 2

    val overlayColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)

    Box {
        // Dims everything outside the square scan frame
        Canvas(modifier = Modifier.fillMaxSize()) {
            val path = Path().apply {
                addRect(
                    Rect(
                        offset = Offset(frameLeft, frameTop),
                        size = Size(frameSize, frameSize)
                    )
                )
            }
            // ClipOp.Difference removes the frame rectangle from the drawable area, so the
            // half-transparent overlay covers everything except the square.
            clipPath(path, clipOp = ClipOp.Difference) {
                drawRect(overlayColor)
            }
        }

        // Fills the strip above the frame. In the example this is (800dp-352dp)/2 = 224dp, which
        // equals frameTop.
        Box(
            modifier = Modifier
                .height(with(density) { (screenHeight.toDp() - frameSize.toDp()) / 2 })
        ) {
            aboveFrameContent()
        }

        // Placed exactly over the clear square, so frame content is drawn inside the undimmed
        // area.
        Box(
            modifier = Modifier
                .offset(
                    x = with(density) { frameLeft.toDp() },
                    y = with(density) { frameTop.toDp() }
                )
                .size(with(density) { frameSize.toDp() })
        ) {
            frameContent()
        }

        // Starts at the frame's bottom edge, (800+352)/2 = 576dp = 224+352 in the example, and is
        // as tall as the top strip.
        Box(
            modifier = Modifier
                .offset(y = with(density) { (screenHeight.toDp() + frameSize.toDp()) / 2 })
                .height(with(density) { (screenHeight.toDp() - frameSize.toDp()) / 2 })
        ) {
            belowFrameContent()
        }
    }
}

/**
 * Connects QrViewModel to the host. It registers the model for lifecycle events, routes failures
 * either to onFailure or to an in-screen dialog, and turns a resolved vehicle id into a
 * reservation callback plus navigation to the map. Scanning input from QrUi goes straight to the
 * model's handleCode and onTextRecognized.
 */
@Composable
fun QrScreen(
    model: QrViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    actions: MainActions,
    onInstantReserveVehicle: (String, String?) -> Unit,
    onFailure: (Failure) -> Unit,
) {
    val uiState by model.state.collectAsState()

    // Keying on owner re-registers the model if the lifecycle owner changes. onDispose detaches
    // the model when the screen leaves composition.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    // A FeatureFailure is left in state for the dialog below. Any other failure is passed to
    // onFailure, and model.reset() is called afterwards.
    LaunchedEffect(uiState.failure) {
        val failure = uiState.failure

        if (failure != null) {
            if (failure is Failure.FeatureFailure) {
                return@LaunchedEffect
            }
            onFailure(failure)
            model.reset()
        }
    }

    // A non-null vehicleId ends the flow. The reservation callback receives the id and its source.
    // The app then navigates to the map with launchSingleTop, so an existing top map entry is
    // reused rather than stacked. model.clear() runs last.
    LaunchedEffect(uiState.vehicleId) {
        val vehicleId = uiState.vehicleId

        if (vehicleId != null) {
            onInstantReserveVehicle(vehicleId, uiState.source)
            actions.navigateTo(actions.mapUri(), navOptions { launchSingleTop = true })
            model.clear()
        }
    }

    QrUi(
        uiState = uiState,
        onBackPressed = { actions.upPress() },
        onKeyboardClicked = { actions.navigateTo(QrActions.qrManualUri) },
        onPermissionDenied = { actions.navigateTo(QrActions.cameraDeniedUri(it)) },
        onQrCode = model::handleCode,
        onText = model::onTextRecognized,
    )

    // Only the two known feature failures map to messages. Any other FeatureFailure shows no
    // dialog and is not sent to onFailure. Both the close button and dismissal call reset.
    uiState.failure?.let { failure ->
        if (failure is Failure.FeatureFailure) {
            val messageRes = when (failure) {
                QrViewModel.VehicleUnavailableFailure -> R.string.qr_scanner_unavailable_error
                QrViewModel.UnknownUrlFailure -> R.string.qr_scanner_not_found_error
                else -> null
            }
            messageRes?.let {
                DialogScreen(
                    onClickPositive = { model.reset() },
                    title = localizedStringRes(R.string.general_error_title_failure),
                    message = localizedStringRes(it),
                    positiveButton = localizedStringRes(R.string.general_alert_close),
                    onDismiss = { model.reset() }
                )
            }
        }
    }
}

/**
 * Renders the scanner: the camera behind a dimmed frame, a progress bar and titles above the
 * frame, corner markers inside it, and keyboard and torch buttons below it. Analyzer callbacks go
 * through rememberUpdatedState, so the single ImageAnalysis always gates on the current loading
 * and processing flags. The camera is shown only after the permission check grants access.
 */
@Composable
fun QrUi(
    uiState: QrUiState,
    onBackPressed: () -> Unit,
    onKeyboardClicked: () -> Unit,
    onPermissionDenied: (Boolean) -> Unit,
    onQrCode: (String) -> Unit,
    onText: (MlText) -> Unit,
    torchDefault: Boolean = false
) {
    // Stays false until the permission is granted. AnimatedVisibility does not compose
    // CameraPreview before that, so nothing is bound.
    var isCameraShown by remember { mutableStateOf(false) }
    var isTorchOn by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current

    val context = LocalContext.current
    // The main executor runs both the provider listener and the analyzer callbacks, so the
    // listeners run on the UI thread.
    val executor = remember { ContextCompat.getMainExecutor(context) }
    // The analyzer outlives recompositions, so it reads the latest state
    val latestUiState by rememberUpdatedState(uiState)
    // Built once and kept across recompositions, so CameraPreview always binds the same
    // ImageAnalysis instance.
    val imageAnalysis = remember {
        ImageAnalysis.Builder().build().also { analysis ->
            analysis.setAnalyzer(
                executor,
                ImageAnalyzer(
                    barcodeListener = {
                        if (!latestUiState.isLoading) {
                            // A barcode is forwarded, and qrCodeFound tracked, only while the
                            // latest state is not loading. Recognised text is dropped while
                            // isProcessing is true.
                            onQrCode(it)
                            getTracking().trackEvent(TrackingEvent.qrCodeFound)
                        }
                    },
                    textListener = { if (!latestUiState.isProcessing) onText(it) }
                )
            )
        }
    }

    // Runs at first composition and on each change of isFinished. A long-press haptic fires
    // whenever the value is false, including an initial false.
    LaunchedEffect(uiState.isFinished) {
        if (!uiState.isFinished) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Box {
            AnimatedVisibility(
                visible = isCameraShown,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // isFront receives the negation of isFinished. While isFinished is false,
                // CameraPreview unbinds all use cases. Once it is true, CameraPreview binds the
                // preview and analysis to the back camera.
                CameraPreview(!uiState.isFinished, isTorchOn, executor, arrayOf(imageAnalysis))
            }

            // Progress is reset to 0 when a new scan starts, and takes the full 5000ms to reach 1.
            val progress = remember { Animatable(0f) }

            // A new value cancels any running animation. When scanning stops, stop() freezes
            // progress where it is, and the bar is not drawn at all.
            LaunchedEffect(uiState.isScanning) {
                if (uiState.isScanning) {
                    progress.snapTo(0f)
                    progress.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(durationMillis = 5000)
                    )
                } else {
                    progress.stop()
                }
            }

            QrFrame(
                aboveFrameContent = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .safeDrawingPadding()
                    ) {
                        // Reading progress.value recomposes this slot on every animation frame.
                        // fillMaxWidth(fraction) grows the 16dp bar from zero to full width.
                        if (uiState.isScanning) {
                            Box(
                                modifier = Modifier
                                    .background(MaterialTheme.colorScheme.primary)
                                    .height(16.dp)
                                    .fillMaxWidth(progress.value)
                            )
                        }
                        // The back arrow is a clickable Icon rather than a button, and it calls
                        // onBackPressed.
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_arrow_left
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 24.dp)
                                .clickable { onBackPressed() },
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Column(
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .fillMaxHeight()
                                .padding(top = 24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            Text(
                                text = localizedStringRes(R.string.qr_scanner_title).uppercase(),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.titleLarge
                            )
                            Text(
                                text = localizedStringRes(R.string.qr_scanner_description),
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                                color = MaterialTheme.colorScheme.primary,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // Takes the column's remaining height and centres the scanner-line
                            // icon in it.
                            Box(
                                modifier = Modifier.fillMaxHeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_scanner_line),
                                    contentDescription = null,
                                    modifier = Modifier.size(64.dp),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                    }
                },
                frameContent = {
                    // Draws an L-shaped marker in each corner of the frame
                    listOf(
                        Alignment.TopStart,
                        Alignment.TopEnd,
                        Alignment.BottomStart,
                        Alignment.BottomEnd
                    ).forEach { alignment ->
                        val biasAlignment = alignment as BiasAlignment
                        // The corner alignments have biases of -1 or 1, so any value below 1f
                        // selects the top or start side. For example, TopEnd (horizontal 1,
                        // vertical -1) yields Top and End.
                        val vertical =
                            if (biasAlignment.verticalBias < 1f) Arrangement.Top else Arrangement.Bottom
                        val horizontal =
                            if (biasAlignment.horizontalBias < 1f) Alignment.Start else Alignment.End
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .align(alignment),
                            verticalArrangement = vertical,
                            horizontalAlignment = horizontal
                        ) {
                            // Divider thickness sets the height. At top corners a 40x4dp bar sits
                            // above a 4x36dp stem. At bottom corners the order flips, stem first
                            // and bar last, so the bar always lies on the frame's edge.
                            Divider(
                                modifier = Modifier.width(if (vertical == Arrangement.Top) 40.dp else 4.dp),
                                thickness = if (vertical == Arrangement.Top) 4.dp else 36.dp,
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                            )
                            Divider(
                                modifier = Modifier.width(if (vertical == Arrangement.Top) 4.dp else 40.dp),
                                thickness = if (vertical == Arrangement.Top) 36.dp else 4.dp,
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                            )
                        }
                    }
                },
                belowFrameContent = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp),
                        horizontalArrangement = Arrangement.spacedBy(40.dp, Alignment.CenterHorizontally)
                    ) {
                        // Opens manual code entry through onKeyboardClicked, which QrScreen maps
                        // to the manual-entry route.
                        QrButton(
                            iconRes = R.drawable.ic_keyboard,
                            onClick = { onKeyboardClicked() }
                        )
                        // Changes only local state. The new value reaches CameraPreview, which
                        // calls enableTorch only when the bound camera reports a flash unit.
                        QrButton(
                            iconRes = if (isTorchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off,
                            onClick = { isTorchOn = !isTorchOn },
                            isActive = isTorchOn
                        )
                    }
                }
            )
        }
    }

    // With torchDefault true, no permission request is made and isCameraShown stays false, so the
    // camera never appears.
    if (!torchDefault) {
        // On grant, the camera fades in and the grant is tracked. On denial, the camera is hidden
        // and the callback's Boolean is passed unchanged to onPermissionDenied, which QrScreen
        // turns into the camera-denied route.
        RequirePermission(
            true,
            onPermissionGranted = {
                isCameraShown = true
                getTracking().trackEvent(TrackingEvent.qrCodePermissionGranted)
            },
            onPermissionDenied = {
                isCameraShown = false
                onPermissionDenied(it)
                getTracking().trackEvent(TrackingEvent.qrCodePermissionDenied)
            },
            permissions = listOf(Manifest.permission.CAMERA)
        )
    }
}
