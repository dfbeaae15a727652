/*
 * Builds the final step of an issue report, where the user attaches a picture from the camera or
 * the gallery and then submits it or goes back. One remembered `pickedUri` is shared by both
 * picker callbacks, the thumbnail chip, the delete icon, the Submit button and the fullscreen
 * viewer, so changing it switches the screen between its "pick" and "picked" layouts. The camera
 * path goes in a fixed order: the button sets a flag, the flag brings `RequirePermission` into
 * composition, and a grant launches the camera before the flag is cleared. `SpaceBetweenButton` is
 * the shared full-width button, with the label on the left and an icon on the right.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue.steps

import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.Manifest
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.getDisplayName
import app.cyvovel.android.presentation.common.ext.pickImageContract
import app.cyvovel.android.presentation.common.ext.RequirePermission
import app.cyvovel.android.presentation.common.ext.takePictureContract
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.LightButton
import app.cyvovel.common.ui.common.SecondaryButton
import app.cyvovel.common.ui.image.ZoomableImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

/**
 * Wraps the step in the theme and a `Column`, because `ReportIssueSubmitUi` is a `ColumnScope`
 * extension and needs that receiver for its weighted layout.
 */
@Composable
fun DamageSubmitPreview() {
    CheckDefaultTheme {
        Column {
            ReportIssueSubmitUi(
                isLoading = false,
                onPrevious = {},
                onSubmitValue = {},
                isPictureOptional = false,
                canTakePhoto = true,
            )
        }
    }
}

/**
 * Uses the `ColumnScope` receiver so that the step can claim the parent column's leftover height.
 * `isPictureOptional` decides whether Submit works with no image, and `canTakePhoto` only shows or
 * hides the camera button.
 */
@Composable
fun ColumnScope.ReportIssueSubmitUi(
    isLoading: Boolean,
    onPrevious: () -> Unit,
    onSubmitValue: (Uri?) -> Unit,
    isPictureOptional: Boolean,
    canTakePhoto: Boolean,
) {
    // Holds the one selected image, where null means nothing is attached. Each picker result
    // replaces it, and the delete icon resets it to null.
    val pickedUri = remember {
        mutableStateOf<Uri?>(null)
    }
    // Is true only between a tap on the camera button and the permission callback, and while it is
    // true `RequirePermission` stays composed.
    val permissionRequested = remember {
        mutableStateOf(false)
    }
    // Controls the fullscreen dialog. Tapping the thumbnail row sets it, and dismissing or closing
    // the dialog clears it.
    val fullscreenVisible = remember {
        mutableStateOf(false)
    }
    // Both launchers are created on every composition, whichever branch is shown, so they stay
    // registered while the picked image is removed and added again.
    val takePictureInvoker = takePictureContract { uri -> pickedUri.value = uri }
    val pickImageInvoker = pickImageContract { uri -> pickedUri.value = uri }
    // Supplies the context used by the Coil image requests and by the display-name lookup.
    val applicationContext = LocalContext.current
    // `weight(1f)` sizes the scroll area and the bottom bar together to fill the remaining parent
    // height. This keeps the buttons pinned below the scrolling content instead of scrolling with
    // it.
    Column(modifier = Modifier.weight(1f)) {
        val modifier2 = Modifier
            .background(
                color = MaterialTheme.colorScheme.background,
            )
        ScrollColumn(
            modifier = modifier2,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                    ),
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = localizedStringRes(R.string.damage_report_new_picture_title).uppercase(),
                        modifier = Modifier.padding(
                            top = 16.dp,
                            bottom = 8.dp,
                        ),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // With an image attached, a chip with its thumbnail, name and delete icon is
                    // shown; with none, the camera and gallery buttons are shown.
                    val currentUri = pickedUri.value
                    if (currentUri != null) {
                        // The outer button's own click does nothing, so taps are handled only by
                        // the thumbnail row and the delete icon inside it.
                        val contractResult: (() -> Unit) = {}
                        val contractResult2 = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                        SecondaryButton(
                            onClick = contractResult,
                            modifier = contractResult2,
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(start = 8.dp, end = 8.dp)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Tapping the thumbnail or the file name opens the fullscreen
                                // viewer for the same URI.
                                Row(
                                    modifier = Modifier.clickable { fullscreenVisible.value = true },
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The request is rebuilt on each recomposition from the
                                    // current URI, with a crossfade when the image loads, and is
                                    // shown at a fixed 40dp height.
                                    val painterRequest = ImageRequest.Builder(applicationContext)
                                        .data(pickedUri.value)
                                        .crossfade(true)
                                        .build()
                                    AsyncImage(
                                        modifier = Modifier.height(40.dp),
                                        model = painterRequest,
                                        contentDescription = null,
                                        contentScale = ContentScale.Crop,
                                    )
                                    // Looks up a user-facing name for the URI through the context,
                                    // and falls back to an empty string when there is no URI.
                                    val displayName = pickedUri.value?.let { uri ->
                                        uri.getDisplayName(
                                            context = applicationContext,
                                        )
                                    } ?: ""
                                    Text(
                                        text = displayName.uppercase(),
                                        style = MaterialTheme.typography.bodyLarge,
                                    )
                                }
                                // Clearing the URI switches back to the pick buttons and disables
                                // Submit again unless the picture is optional.
                                Image(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clickable { pickedUri.value = null },
                                    painter = painterResource(R.drawable.ic_delete),
                                    contentDescription = null,
                                )
                            }
                        }
                    } else {
                        // The camera is not launched here. Setting the flag first makes the CAMERA
                        // permission request happen before any capture.
                        val contractResult3: (() -> Unit) = {
                            permissionRequested.value = true
                        }
                        // When `canTakePhoto` is false, only the gallery button remains.
                        if (canTakePhoto) {
                            SpaceBetweenButton(
                                onClick = contractResult3,
                                modifier = Modifier,
                                enabled = true,
                                showLoading = false,
                                iconRes = R.drawable.ic_camera,
                                label = localizedStringRes(R.string.damage_report_new_picture_take_btn),
                            )
                        }
                        run {
                            // The gallery picker is launched straight away, with no permission
                            // step.
                            val contractResult4: (() -> Unit) = {
                                pickImageInvoker.invoke()
                            }
                            val contractResult5 = Modifier.padding(top = 8.dp)
                            SpaceBetweenButton(
                                onClick = contractResult4,
                                modifier = contractResult5,
                                enabled = true,
                                showLoading = false,
                                iconRes = R.drawable.ic_add,
                                label = localizedStringRes(R.string.damage_report_new_picture_add_btn),
                            )
                        }
                    }
                }
            }
        }
        // While the flag is true, `RequirePermission` asks for CAMERA. Both callbacks ignore their
        // Boolean and reset the flag so the request leaves composition, and a grant launches the
        // camera before that reset.
        if (permissionRequested.value) {
            val contractResult6: ((Boolean) -> Unit) = { _ ->
                takePictureInvoker.invoke()
                permissionRequested.value = false
            }
            val contractResult7: ((Boolean) -> Unit) = { _ ->
                permissionRequested.value = false
            }
            val contractResult8 = listOf(Manifest.permission.CAMERA)
            RequirePermission(
                requested = true,
                onPermissionGranted = contractResult6,
                onPermissionDenied = contractResult7,
                permissions = contractResult8,
            )
        }
        // The bottom bar sits outside the scroll area, with a shadow and a background so that
        // content scrolling under it stays hidden.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp)
                .background(
                    color = MaterialTheme.colorScheme.background,
                ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Previous only forwards to `onPrevious` and gives up the picked image without
                // reporting it.
                run {
                    val contractResult9: (() -> Unit) = onPrevious
                    val contractResult10 = Modifier
                        .weight(1f)
                        .padding(
                            start = 24.dp,
                            bottom = 40.dp,
                        )
                    val content5: (@Composable RowScope.() -> Unit) = {
                        Text(text = "Previous")
                    }
                    LightButton(
                        onClick = contractResult9,
                        modifier = contractResult10,
                        enabled = true,
                        loading = false,
                        content = content5,
                    )
                }
                run {
                    // Reads `pickedUri` at click time, so the caller gets the image shown now, or
                    // null when Submit is allowed without a picture.
                    val contractResult12: (() -> Unit) = {
                        onSubmitValue(pickedUri.value)
                    }
                    val contractResult13 = Modifier
                        .weight(1f)
                        .padding(
                            end = 24.dp,
                            bottom = 40.dp,
                        )
                    // For example, with `isPictureOptional` false and nothing picked the button is
                    // disabled, and after a gallery pick it becomes enabled. With
                    // `isPictureOptional` true it is always enabled.
                    val contractResult14 = pickedUri.value != null || isPictureOptional
                    val content6: (@Composable RowScope.() -> Unit) = {
                        Text(text = "Submit")
                    }
                    LightButton(
                        onClick = contractResult12,
                        modifier = contractResult13,
                        enabled = contractResult14,
                        loading = isLoading,
                        content = content6,
                    )
                }
            }
        }
    }
    // The dialog is placed outside the weighted column so that it covers the whole step. Both the
    // dismiss action and the close control clear the same flag.
    FullscreenDialog(
        visible = fullscreenVisible.value,
        scrimColor = Color.Black,
        onDismiss = { fullscreenVisible.value = false },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
            contentAlignment = Alignment.Center,
        ) {
            val currentUri = pickedUri.value
            // Builds a separate request and painter for the full-size view, from the URI current
            // at composition time.
            val request = ImageRequest.Builder(applicationContext)
                .data(currentUri)
                .crossfade(true)
                .build()
            // The painter is remembered for this request and is handed to `ZoomableImage`, which
            // lets the user zoom the picked image.
            val painter = rememberAsyncImagePainter(request)
            ZoomableImage(
                painter = painter,
                onClose = { fullscreenVisible.value = false },
            )
        }
    }
}

/**
 * Used for the camera and gallery actions: a full-width `SecondaryButton` whose label is shown in
 * uppercase, with a 24dp icon pushed to the far end.
 */
@Composable
fun SpaceBetweenButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, showLoading: Boolean = false, iconRes: Int, label: String) {
    val invoker5: (@Composable RowScope.() -> Unit) = {
        Row(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label.uppercase(),
                style = MaterialTheme.typography.bodyLarge,
            )
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(iconRes),
                contentDescription = null,
            )
        }
    }
    // The caller's modifier is chained after the fill-width defaults with `then`. Any padding it
    // brings, such as the 8dp top gap on the gallery button, is added on top.
    SecondaryButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 0.dp,
            )
            .then(modifier),
        enabled = enabled,
        loading = showLoading,
        content = invoker5,
    )
}
