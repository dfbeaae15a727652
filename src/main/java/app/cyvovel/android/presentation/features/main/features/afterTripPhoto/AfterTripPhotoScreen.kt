/*
 * Camera screen that captures one photo inside a framed area and passes it to a view model.
 * AfterTripPhotoScreen connects the view model's state to AfterTripPhotoUi, forwards success and
 * failures to the host, and turns UI events into view model calls. AfterTripPhotoUi owns the
 * capture use case and the flash, permission and info dialog state, and lays out its controls
 * through PictureFrame. PictureFrameAnimation draws a light segment that runs around the frame
 * border while the state is not empty. createRadialStrokePath, perimeterPointAt and
 * perimeterPointBehind turn an angle from 0 to 360 into points on that rectangle.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.UseCase
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarDuration
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.RequirePermission
import app.cyvovel.android.presentation.features.main.features.qr.scanner.CameraPreview
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.whitePrimary
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.InfoDialogView
import app.cyvovel.common.ui.common.Loader
import java.io.File
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point that collects model.state, keeps the model registered as a lifecycle
 * observer of owner, and maps the callbacks of AfterTripPhotoUi onto view model calls. Results
 * leave the screen only through onSuccess and onFailure.
 */
@Composable
fun AfterTripPhotoScreen(
    onBackPressed: () -> Unit,
    tripId: String,
    model: AfterTripPhotoViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onFailure: (failure: Failure?) -> Unit,
    onSuccess: () -> Unit,
) {
    val state = model.state.collectAsState()
    // Keyed on owner, so a new owner gets the model added and the old one has it removed. Without
    // onDispose the model would keep receiving lifecycle events after the screen leaves
    // composition.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose { owner.lifecycle.removeObserver(model) }
    }
    // Runs again only when tripId changes, not on every recomposition.
    LaunchedEffect(tripId) {
        model.setTripId(tripId)
    }
    // Keyed on successForUrl, so onSuccess fires once each time the value changes to a new
    // non-null value. A state update that keeps the same value does not fire it again.
    LaunchedEffect(state.value.successForUrl) {
        if (state.value.successForUrl != null) onSuccess.invoke()
    }
    // FeatureFailure values are neither forwarded nor reset here, so they stay in the state. Any
    // other failure is handed to the host first, and resetState is called on the model after that.
    LaunchedEffect(state.value.failure) {
        val failure = state.value.failure
        if (failure != null && failure !is Failure.FeatureFailure) {
            onFailure.invoke(failure)
            model.resetState()
        }
    }
    val context = LocalContext.current
    // A camera denial is reported as a ResolvedFailure with an indefinite snackbar whose button
    // opens the app settings, and a grant sends null to onFailure. Both paths call clearPhoto on
    // the model.
    AfterTripPhotoUi(
        uiState = state.value,
        onBackPressed = onBackPressed,
        onPermissionDenied = { dontAskAgain ->
            val failure = Failure.ResolvedFailure(
                errorRes = R.string.general_camera_permission_denied_text,
                btn = localizedStringById(R.string.general_camera_permission_denied_button),
                onClick = {
                    // Opens the app settings so the camera permission can be granted manually
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                    )
                },
                length = SnackbarDuration.Indefinite
            )
            onFailure.invoke(failure)
            model.clearPhoto()
        },
        onPermissionGranted = {
            onFailure.invoke(null)
            model.clearPhoto()
        },
        onUri = { model.setPhoto(it) },
        onAcceptPhoto = { model.onPhotoAccepted(it) },
        onCancelPhoto = { model.resetSubmitted() }
    )
}

/**
 * Renders the camera preview, the frame overlay and the capture controls from uiState. The only
 * local UI state is whether camera permission was granted, whether the flash is on, and whether
 * the info dialog shows. Captured photos leave through onUri, and accept and cancel leave through
 * onAcceptPhoto and onCancelPhoto.
 */
@Composable
fun AfterTripPhotoUi(
    uiState: AfterTripPhotoUiState,
    onBackPressed: () -> Unit,
    onPermissionDenied: (dontAskAgain: Boolean) -> Unit,
    onPermissionGranted: () -> Unit,
    onUri: (uri: Uri) -> Unit,
    onAcceptPhoto: (uri: Uri) -> Unit,
    onCancelPhoto: () -> Unit,
    hideFrame: Boolean = false
) {
    // Starts false, so the preview stays hidden until RequirePermission reports a grant, and a
    // denial sets it back to false.
    val isPermissionGranted = remember { mutableStateOf(false) }
    val isFlashOn = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // One ImageCapture for the whole time this UI is composed. The orientation listener sets its
    // rotation, CameraPreview receives it as a use case and the shutter calls takePicture on it,
    // so all three must share this instance.
    val imageCapture = remember { ImageCapture.Builder().build() }
    // Main-thread executor handed to CameraPreview.
    val executor = remember { ContextCompat.getMainExecutor(context) }
    // Keeps the capture rotation in line with the device orientation
    val orientationEventListener = remember {
        object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // ORIENTATION_UNKNOWN, reported when the device lies close to flat, leaves the
                // last rotation in place.
                if (orientation == ORIENTATION_UNKNOWN) return
                // Sensor degrees map to the opposite Surface rotation, each in a 90 degree band
                // centred on a quadrant. For example, 100 gives ROTATION_270 and 200 gives
                // ROTATION_180, while 20 or 340 reach the else branch and give ROTATION_0.
                imageCapture.targetRotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
            }
        }
    }
    // Listens to the sensor only while this UI is in composition, and onDispose disables it so the
    // listener does not outlive the screen.
    DisposableEffect(orientationEventListener) {
        orientationEventListener.enable()
        onDispose { orientationEventListener.disable() }
    }
    // Set by the top-right info icon and cleared by the dialog's close icon and onDismiss.
    val isInfoDialogShown = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("AfterTripPhotoScreen")
    ) {
        Box {
            AnimatedVisibility(
                visible = isPermissionGranted.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // With permission granted, isFront is true exactly when uiState.empty is false.
                // The second term only matters during the fade-out after a denial, when it forces
                // true, and torchOn follows the flash toggle.
                CameraPreview(
                    isFront = !uiState.empty || isPermissionGranted.value.not(),
                    torchOn = isFlashOn.value,
                    executor = executor,
                    analysisUsesCases = arrayOf<UseCase>(imageCapture),
                )
            }
            // The top band holds the back, title and info items, and the clear frame shows the
            // preview with PictureFrameAnimation running while uiState.empty is false. The bottom
            // band holds the texts and the three control slots.
            PictureFrame(
                aboveFrameContent = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Back arrow, where the padded icon area is the clickable target.
                        Icon(
                            modifier = Modifier
                                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 24.dp)
                                .height(24.dp)
                                .clickable { onBackPressed() },
                            painter = painterResource(id = R.drawable.ic_arrow_left),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                        Column(
                            modifier = Modifier
                                .padding(top = 24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = localizedStringRes(R.string.after_trip_photo_screen_toolbar_title)
                                    .uppercase(),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                        // Info button that opens the fullscreen dialog declared at the end of this
                        // function.
                        Icon(
                            modifier = Modifier
                                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 24.dp)
                                .defaultMinSize(24.dp, 24.dp)
                                .clickable { isInfoDialogShown.value = true },
                            painter = painterResource(id = R.drawable.ic_additional_info),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                },
                frameContent = {
                    PictureFrameAnimation(!uiState.empty)
                },
                belowFrameContent = {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 40.dp, top = 32.dp, end = 40.dp, bottom = 40.dp),
                        verticalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = localizedStringRes(R.string.after_trip_photo_screen_title)
                                    .uppercase(),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                modifier = Modifier.padding(top = 8.dp),
                                text = localizedStringRes(R.string.after_trip_photo_screen_text),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyLarge,
                                textAlign = TextAlign.Center
                            )
                        }
                        // Three slots spread with SpaceBetween: a left action, the centre button,
                        // and a blank box on the right that balances the left icon.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 40.dp, end = 40.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Left slot: with a photo taken it cancels through onCancelPhoto,
                            // otherwise it toggles the flash, which feeds torchOn of the preview.
                            if (uiState.uri != null) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_close),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clickable { onCancelPhoto() },
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                                )
                            } else {
                                Image(
                                    painter = painterResource(
                                        id = if (isFlashOn.value) R.drawable.ic_flash_on
                                        else R.drawable.ic_flash_off
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(32.dp)
                                        .clickable { isFlashOn.value = !isFlashOn.value },
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                                )
                            }
                            // Centre slot: while loading, a loader replaces both the accept and
                            // the shutter button, so neither can be pressed then.
                            if (uiState.loading) {
                                Loader(
                                    loading = true,
                                    color = MaterialTheme.colorScheme.onSurface
                                ) {}
                            } else {
                                if (uiState.uri != null) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_checkmark_new),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(52.dp)
                                            .clickable {
                                                // The uri is checked again inside the click lambda,
                                                // so onAcceptPhoto never receives null.
                                                uiState.uri?.let { onAcceptPhoto(it) }
                                            },
                                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                                    )
                                } else {
                                    // Shutter button drawn as a 5dp ring around a filled 52dp
                                    // circle.
                                    Box(
                                        modifier = Modifier
                                            .clickable {
                                                // Takes the photo and hands over the saved file
                                                val photoFile = File(
                                                    context.cacheDir,
                                                    "after_trip_${System.currentTimeMillis()}.jpg"
                                                )
                                                // Each tap writes a new JPEG to the app cache
                                                // directory, named after the current time in
                                                // milliseconds, as in after_trip_<millis>.jpg. The
                                                // callbacks run on the main executor, so onUri and
                                                // the Toast both run on the main thread.
                                                imageCapture.takePicture(
                                                    ImageCapture.OutputFileOptions.Builder(photoFile).build(),
                                                    ContextCompat.getMainExecutor(context),
                                                    object : ImageCapture.OnImageSavedCallback {
                                                        override fun onImageSaved(
                                                            outputFileResults: ImageCapture.OutputFileResults
                                                        ) {
                                                            // savedUri is nullable in the CameraX result, so
                                                            // when it is missing the Uri is rebuilt from the
                                                            // file that was written.
                                                            onUri(outputFileResults.savedUri ?: Uri.fromFile(photoFile))
                                                        }

                                                        // On failure only a short toast appears and onUri is
                                                        // not called, so the view model receives nothing for
                                                        // that tap.
                                                        override fun onError(exception: ImageCaptureException) {
                                                            Toast.makeText(
                                                                context,
                                                                localizedStringById(R.string.general_error_message_failure),
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        }
                                                    }
                                                )
                                            }
                                            .border(
                                                width = 5.dp,
                                                color = MaterialTheme.colorScheme.onSurface,
                                                shape = RoundedCornerShape(100)
                                            )
                                            .padding(8.dp)
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .size(52.dp)
                                                .background(
                                                    color = MaterialTheme.colorScheme.onSurface,
                                                    shape = RoundedCornerShape(100)
                                                ),
                                        )
                                    }
                                }
                            }
                            // Width follows the left icon, 24dp with the cancel icon and 32dp with
                            // the flash icon, so SpaceBetween keeps the centre button in the
                            // middle.
                            Box(
                                modifier = Modifier
                                    .width(if (uiState.uri != null) 24.dp else 32.dp)
                            ) {}
                        }
                    }
                }
            )
        }
    }
    // Runs while uiState.requestPermission is set. A grant makes the preview visible, and a
    // denial hides it again.
    RequirePermission(
        requested = uiState.requestPermission,
        onPermissionGranted = {
            isPermissionGranted.value = true
            onPermissionGranted()
        },
        onPermissionDenied = { dontAskAgain ->
            isPermissionGranted.value = false
            onPermissionDenied.invoke(dontAskAgain)
        },
        permissions = mutableListOf<String>(Manifest.permission.CAMERA).apply {
            // CAMERA is always requested, and WRITE_EXTERNAL_STORAGE is added only on S_V2, API
            // 32, and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    )
    // Fullscreen info dialog, where both the close icon and onDismiss hide it again.
    FullscreenDialog(
        visible = isInfoDialogShown.value,
        onDismiss = { isInfoDialogShown.value = false }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
        ) {
            // Close icon tinted with the surface colour so it stands out on the dialog's
            // background colour.
            Image(
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp)
                    .clickable { isInfoDialogShown.value = false },
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surface)
            )
            InfoDialogView(
                title = localizedStringRes(R.string.after_trip_photo_screen_info_title),
                text = localizedStringRes(R.string.after_trip_photo_screen_info_text),
            )
        }
    }
}

/**
 * Splits the screen into three stacked bands: a tinted top band sized by aboveFrameContent, a
 * middle band half the screen height with a clear rectangle, and a tinted bottom band taking the
 * rest. Sizes come from the screen configuration, not from incoming constraints. At density 2 on a
 * 360 by 800 dp screen, the width is 720px and the frame is 720 - 96 = 624px wide. The left offset
 * is (720 - 624) / 2 = 48px, or 24dp on each side, and the frame height is 1600 * 0.5 = 800px.
 */
@Composable
fun PictureFrame(
    aboveFrameContent: @Composable () -> Unit,
    frameContent: @Composable () -> Unit,
    belowFrameContent: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val conf = LocalConfiguration.current
    val screenWidthPx = with(density) { conf.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(density) { conf.screenHeightDp.dp.toPx() }
    val frameWidth = screenWidthPx - with(density) { 48.dp.toPx() }
    val frameHeight = screenHeightPx * 0.5f
    val frameLeftOffset = (screenWidthPx - frameWidth) / 2
    val frameTopOffset = with(density) { 0.dp.toPx() }
    // Half-transparent surface colour shared by all tinted areas, so everything outside the frame
    // carries one tint.
    val colorOverlay = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(modifier = Modifier.background(colorOverlay)) {
            aboveFrameContent()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(with(density) { frameHeight.toDp() })
        ) {
            // Tints the middle band with the frame rectangle cut out. The rectangle starts at the
            // band's top and spans its full height, so only the two 24dp side strips are actually
            // painted.
            Canvas(
                modifier = Modifier.matchParentSize(),
                onDraw = {
                    val framePath = Path().apply {
                        addRect(
                            Rect(
                                offset = Offset(
                                    x = frameLeftOffset,
                                    y = frameTopOffset
                                ),
                                size = Size(
                                    width = frameWidth,
                                    height = frameHeight
                                )
                            )
                        )
                    }
                    // Overlay everywhere except the frame itself
                    clipPath(path = framePath, clipOp = ClipOp.Difference) {
                        drawRect(color = colorOverlay)
                    }
                },
            )
            // Places frameContent exactly over the cut-out rectangle, converting the pixel offsets
            // and sizes back to dp.
            Box(
                modifier = Modifier
                    .offset(
                        x = with(density) { frameLeftOffset.toDp() },
                        y = with(density) { frameTopOffset.toDp() }
                    )
                    .width(with(density) { frameWidth.toDp() })
                    .height(with(density) { frameHeight.toDp() })
            ) {
                frameContent()
            }
        }
        // weight(1f) gives this band all the height left after the top band and the fixed middle
        // band.
        Box(
            modifier = Modifier
                .background(colorOverlay)
                .fillMaxWidth()
                .weight(1f)
        ) {
            belowFrameContent()
        }
    }
}

/**
 * Draws a short light stroke on the border of its frame. While isLoading is true, the stroke goes
 * once round the rectangle every 4000ms, after a first delay of 1000ms. When false it rests at
 * angle 0, which draws it along the top edge from the top-left corner to two thirds of the width.
 */
@Composable
fun PictureFrameAnimation(isLoading: Boolean) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .clipToBounds()
    ) {
        val frameWidthDp = maxWidth
        val frameHeightDp = maxHeight
        val density = LocalDensity.current
        // Stroke width in pixels, and because remember has no key, the density read at first
        // composition is kept.
        val fadeOutWidthPx = remember { with(density) { 8.dp.toPx() } }
        // Stroke length in the same angle units as the animation, where 90 covers one side, so 60
        // covers two thirds of a side.
        val fadeLength = remember { 60f }
        // Near-opaque white. With the default centre and radius, the gradient centres on the
        // drawing area with a radius of half its smaller side, and points farther out, near the
        // corners, take the last 0.8 alpha stop.
        val fadingGradientBrush = remember {
            Brush.radialGradient(
                colorStops = arrayOf(
                    0.0f to whitePrimary.copy(alpha = 0.9f),
                    0.8f to whitePrimary.copy(alpha = 0.9f),
                    1.0f to whitePrimary.copy(alpha = 0.8f),
                ),
            )
        }
        // Angle of the stroke's rear end, running clockwise from 0 at the top-left corner, and the
        // front end sits 60 further on.
        val fictionalCircleAngle = remember { Animatable(0.0f) }
        // Keyed on isLoading, so each change cancels the running animation and starts this block
        // again. animateTo with infiniteRepeatable does not return until cancelled, and the snapTo
        // before it makes each loading run start at the top-left.
        LaunchedEffect(fictionalCircleAngle, isLoading) {
            if (isLoading) {
                fictionalCircleAngle.snapTo(0.0f)
                fictionalCircleAngle.animateTo(
                    targetValue = 360f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 4000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart,
                        initialStartOffset = StartOffset(1000),
                    )
                )
            } else {
                // Stops any running animation, then puts the stroke back at its resting position.
                fictionalCircleAngle.stop()
                fictionalCircleAngle.snapTo(0.0f)
            }
        }
        // Reading fictionalCircleAngle.value inside the draw block makes each animation frame
        // redraw the canvas without recomposing PictureFrameAnimation.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds(),
        ) {
            // cornerPathEffect rounds the bend where the path turns at a rectangle corner, with a
            // radius equal to the stroke width.
            drawPath(
                path = createRadialStrokePath(
                    fictionalCircleAngle = fictionalCircleAngle.value,
                    rectWidthPx = frameWidthDp.toPx(),
                    rectHeightPx = frameHeightDp.toPx(),
                    strokeWidth = fadeOutWidthPx,
                    radialLength = fadeLength
                ),
                brush = fadingGradientBrush,
                style = Stroke(
                    width = fadeOutWidthPx,
                    pathEffect = PathEffect.cornerPathEffect(fadeOutWidthPx)
                )
            )
        }
    }
}

/**
 * Builds an open path along the rectangle border from fictionalCircleAngle to fictionalCircleAngle
 * + radialLength, with a corner point between them when that span crosses a corner. The rectangle
 * is shrunk by the stroke width and every point is shifted by half of it, so the whole stroke
 * stays inside the canvas. For 624 by 800 px with stroke 16 at angle 60, the inset size is 608 by
 * 784, the start is (405.3, 0), the corner is (608, 0) and the end at angle 120 is (608, 261.3).
 * After the 8px shift, the path runs (413.3, 8) to (616, 8) to (616, 269.3).
 */
fun createRadialStrokePath(
    fictionalCircleAngle: Float,
    rectWidthPx: Float,
    rectHeightPx: Float,
    strokeWidth: Float,
    radialLength: Float,
): Path = Path().apply {
    val rectWidth = rectWidthPx - strokeWidth
    val rectHeight = rectHeightPx - strokeWidth
    val perimeterPoint0 = perimeterPointAt(
        fictionalCircleAngle = fictionalCircleAngle,
        rectWidthPx = rectWidth,
        rectHeightPx = rectHeight
    )
    val perimeterPoint1 = perimeterPointBehind(
        fictionalCircleAngle = fictionalCircleAngle,
        rectWidth = rectWidth,
        rectHeight = rectHeight,
        radialLength = radialLength
    )
    // The end angle can pass 360, as 330 + 60 = 390 does, and perimeterPointAt reduces that to 30
    // on the top edge.
    val perimeterPoint2 = perimeterPointAt(
        fictionalCircleAngle = fictionalCircleAngle + radialLength,
        rectWidthPx = rectWidth,
        rectHeightPx = rectHeight
    )
    val strokeOffset = (strokeWidth / 2)
    moveTo(
        perimeterPoint0.x + strokeOffset,
        perimeterPoint0.y + strokeOffset
    )
    // Null when the span stays on one side, and then a single straight line joins the two ends.
    if (perimeterPoint1 != null) {
        lineTo(
            perimeterPoint1.x + strokeOffset,
            perimeterPoint1.y + strokeOffset
        )
    }
    lineTo(
        perimeterPoint2.x + strokeOffset,
        perimeterPoint2.y + strokeOffset
    )
}

/**
 * Maps an angle to a point on a rectangle whose top-left sits at the origin, going clockwise with
 * 90 units per side whatever the side's length, so the point moves faster along longer sides.
 * Angles of 360 or more are reduced with rem, while negative angles fit no range and throw
 * IndexOutOfBoundsException. On 608 by 784, 45 gives (304, 0), 135 gives (608, 392) and 315 gives
 * (0, 392).
 */
fun perimeterPointAt(
    fictionalCircleAngle: Float,
    rectWidthPx: Float,
    rectHeightPx: Float
): AnimationPoint {
    var fictionalCircleAngle1 = fictionalCircleAngle
    if (fictionalCircleAngle1 >= 360f) {
        fictionalCircleAngle1 = fictionalCircleAngle1.rem(360f)
    }
    // Shared boundaries such as 90 match the earlier range, which yields the same corner point as
    // the later one, so branch order does not change the result.
    return if (fictionalCircleAngle1 in 0.0f..90.0f) {
        // TopLeft -> TopRight
        AnimationPoint(
            x = rectWidthPx / 90.0f * fictionalCircleAngle1 - 0.0f,
            y = 0.0f
        )
    } else if (fictionalCircleAngle1 in 90.0f..180.0f) {
        // TopRight -> BottomRight
        AnimationPoint(
            x = rectWidthPx,
            y = rectHeightPx / 90.0f * (fictionalCircleAngle1 - 90.0f)
        )
    } else if (fictionalCircleAngle1 in 180.0f..270.0f) {
        // BottomRight -> BottomLeft
        AnimationPoint(
            x = rectWidthPx - rectWidthPx / 90.0f * (fictionalCircleAngle1 - 180.0f),
            y = rectHeightPx
        )
    } else if (fictionalCircleAngle1 in 270.0f..360.0f) {
        // BottomLeft -> TopLeft
        AnimationPoint(
            x = 0.0f,
            y = rectHeightPx - rectHeightPx / 90.0f * (fictionalCircleAngle1 - 270.0f)
        )
    } else {
        throw IndexOutOfBoundsException()
    }
}

/**
 * Returns the corner that the span from fictionalCircleAngle to fictionalCircleAngle +
 * radialLength crosses, found by checking whether the start lies within radialLength before a
 * corner angle. With radialLength 60, starts from 30 to 90 give the top-right corner and starts
 * from 300 to 360 give the top-left, while a start from 0 to 30 stays on the top edge and gives
 * null. A span longer than 90 could cross two corners, which one point cannot describe, so it
 * gives null.
 */
fun perimeterPointBehind(
    fictionalCircleAngle: Float,
    rectWidth: Float,
    rectHeight: Float,
    radialLength: Float
): AnimationPoint? {
    var fictionalCircleAngle1 = fictionalCircleAngle
    if (radialLength > 90f) return null
    if (fictionalCircleAngle1 >= 360f) {
        fictionalCircleAngle1 = fictionalCircleAngle1.rem(360f)
    }
    return when {
        fictionalCircleAngle1 in (90f - radialLength)..90f -> {
            AnimationPoint(x = rectWidth, y = 0.0f) // TopRight
        }
        fictionalCircleAngle1 in (180f - radialLength)..180f -> {
            AnimationPoint(x = rectWidth, y = rectHeight) // BottomRight
        }
        fictionalCircleAngle1 in (270f - radialLength)..270f -> {
            AnimationPoint(x = 0.0f, y = rectHeight) // BottomLeft
        }
        // An angle of exactly 360 never reaches this check, because it is reduced to 0 above, so
        // this branch matches starts from 360 - radialLength up to just below 360.
        fictionalCircleAngle1 in (360f - radialLength)..360f -> {
            AnimationPoint(x = 0.0f, y = 0.0f) // TopLeft
        }
        else -> null
    }
}

/**
 * Preview with a default state and empty callbacks, where permission starts as not granted, so the
 * camera preview layer is not shown.
 */
@Preview
@Composable
fun AfterTripPhotoPreview() {
    CheckDefaultTheme {
        AfterTripPhotoUi(
            uiState = AfterTripPhotoUiState(),
            onBackPressed = {},
            onPermissionDenied = {},
            onPermissionGranted = {},
            onUri = {},
            onAcceptPhoto = {},
            onCancelPhoto = {},
        )
    }
}
