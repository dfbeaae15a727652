/*
 * Lets the user attach a photo to a damage report, taken with the camera or picked from the
 * gallery, and then finish the report. A single remembered photoUri is the shared state. Both
 * picker callbacks write it. The preview row, delete icon, finish button and fullscreen viewer all
 * read it, and the delete icon clears it. The camera path sets a flag that composes a CAMERA
 * permission request, and a grant launches the capture. Finishing hands the current Uri, which may
 * be null, to onSubmitValue. Every user action logs a tracking event tagged with the vehicle type
 * name.
 */
package app.cyvovel.android.presentation.features.main.features.damages.steps

import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.Manifest
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringWithType
import app.cyvovel.android.presentation.common.ext.getDisplayName
import app.cyvovel.android.presentation.common.ext.pickImageContract
import app.cyvovel.android.presentation.common.ext.RequirePermission
import app.cyvovel.android.presentation.common.ext.takePictureContract
import app.cyvovel.android.presentation.features.main.features.damages.DamageInfoCard
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.SecondaryButton
import app.cyvovel.common.ui.image.ZoomableImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import java.util.Locale

/**
 * Declared on ColumnScope so the outer Column can take weight(1f) of the caller's column. This
 * keeps the finish button below the scrolling content. Whether a photo is required is decided only
 * by pictureMandatory.
 */
@Composable
fun ColumnScope.SubmitPhotoUi(
    title: String? = null,
    vehicleType: VehicleType?,
    loading: Boolean,
    pictureMandatory: Boolean,
    onSubmitValue: (Uri?) -> Unit,
) {
    // One context serves string lookup, typography, Coil image requests and the file display name.
    val context = LocalContext.current
    // Uses remember rather than rememberSaveable, so the chosen Uri is kept across recompositions
    // but not across activity recreation.
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    // The camera and gallery results both replace the same state, so a new choice overwrites the
    // previous photo.
    val takePicture = takePictureContract { photoUri.value = it }
    val pickImage = pickImageContract { photoUri.value = it }
    // Set by the camera button and cleared by either permission outcome. While it is true,
    // RequirePermission stays in composition.
    val showPermission = remember { mutableStateOf(false) }
    // Drives the visibility of the FullscreenDialog at the bottom of the function.
    val fullscreen = remember { mutableStateOf(false) }

    // The Unit key runs this once when the screen enters composition. Recompositions or a later
    // change of vehicleType do not log it again.
    LaunchedEffect(Unit) {
        getTracking().trackEvent(
            TrackingEvent.damageReportSubmitScreen,
            "vehicle_type" to vehicleType?.name,
        )
    }

    Column(
        modifier = Modifier.weight(1f),
    ) {
        // Only this part scrolls. The finish button column after it stays fixed under the weighted
        // area.
        ScrollColumn(modifier = Modifier.background(MaterialTheme.colorScheme.surface)) {
            Box(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp)) {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                    // The caller's title wins, and the toolbar string is only a fallback.
                    // Locale.ROOT keeps the uppercasing independent of the device language, for
                    // example Turkish dotted i.
                    Text(
                        text = (title
                            ?: localizedStringWithContext(context, R.string.report_problem_start_toolbar_title))
                            .uppercase(Locale.ROOT),
                        modifier = Modifier,
                        style = CheckTypography.Heading.heading1(context),
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The explanatory text switches on pictureMandatory, the same flag that gates
                    // the finish button.
                    Text(
                        text = localizedStringById(
                            if (pictureMandatory) R.string.damage_report_description_picture_mandatory
                            else R.string.damage_report_description_picture_not_mandatory,
                        ),
                        modifier = Modifier,
                        style = CheckTypography.bodyText,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The card is shown only when a title exists for this vehicle type. A missing
                    // description is then rendered as an empty string instead of hiding the card.
                    composeLocalizedStringWithType("damage_report_new_card_title", vehicleType)?.let { cardTitle ->
                        val desc = composeLocalizedStringWithType("damage_report_new_card_description", vehicleType) ?: ""
                        DamageInfoCard(cardTitle, desc)
                    }
                    val pictureTitle = localizedStringRes(R.string.damage_report_new_picture_title)
                        .uppercase(Locale.ROOT)
                    Text(
                        text = pictureTitle,
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        style = CheckTypography.Heading.heading4(context),
                    )

                    // With a photo chosen, one preview row replaces both picker buttons. Clearing
                    // it brings the two buttons back.
                    if (photoUri.value != null) {
                        // The button itself does nothing; the preview row and the delete icon handle clicks
                        SecondaryButton(
                            onClick = { },
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        ) {
                            Row(
                                modifier = Modifier.padding(start = 8.dp, end = 8.dp).fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The thumbnail and file name form the tap target that opens the
                                // zoomable fullscreen view.
                                Row(
                                    modifier = Modifier.clickable {
                                        fullscreen.value = true
                                        getTracking().trackEvent(
                                            TrackingEvent.damageReportPictureInt,
                                            "vehicle_type" to vehicleType?.name,
                                        )
                                    },
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Crop fills the 40 dp square thumbnail regardless of the
                                    // photo's aspect ratio.
                                    AsyncImage(
                                        model = ImageRequest.Builder(context)
                                            .data(photoUri.value)
                                            .crossfade(true)
                                            .build(),
                                        contentDescription = null,
                                        modifier = Modifier.size(40.dp),
                                        contentScale = ContentScale.Crop,
                                    )
                                    // Falls back to an empty label when no display name can be
                                    // resolved for the Uri.
                                    Text(
                                        text = (photoUri.value?.getDisplayName(context) ?: "").uppercase(Locale.ROOT),
                                        style = MaterialTheme.typography.labelLarge,
                                    )
                                }
                                Image(
                                    painter = painterResource(R.drawable.ic_delete),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clickable {
                                            // Resetting to null switches the UI back to the picker
                                            // buttons. When pictureMandatory is true, it also
                                            // disables finish.
                                            photoUri.value = null
                                            getTracking().trackEvent(
                                                TrackingEvent.damageReportSubmitDeletePictureCta,
                                                "vehicle_type" to vehicleType?.name,
                                            )
                                        },
                                )
                            }
                        }
                    } else {
                        // The camera is not launched here. The flag composes the permission
                        // request first, and capture starts only after a grant.
                        SpaceBetweenButton(
                            onClick = {
                                showPermission.value = true
                                getTracking().trackEvent(
                                    TrackingEvent.damageReportSubmitTakePictureCta,
                                    "vehicle_type" to vehicleType?.name,
                                )
                            },
                            icon = R.drawable.ic_camera,
                            label = localizedStringRes(R.string.damage_report_new_picture_take_btn),
                        )
                        // The gallery is launched directly, with no permission request.
                        SpaceBetweenButton(
                            onClick = {
                                pickImage()
                                getTracking().trackEvent(
                                    TrackingEvent.damageReportSubmitChoosePictureCta,
                                    "vehicle_type" to vehicleType?.name,
                                )
                            },
                            modifier = Modifier.padding(top = 8.dp),
                            icon = R.drawable.ic_add,
                            label = localizedStringRes(R.string.damage_report_new_picture_add_btn),
                        )
                    }
                }
            }
        }
        // Both callbacks reset the flag. The request leaves composition and is composed again on
        // the next camera tap.
        if (showPermission.value) {
            RequirePermission(
                requested = true,
                onPermissionGranted = {
                    takePicture()
                    showPermission.value = false
                },
                onPermissionDenied = { showPermission.value = false },
                permissions = listOf(Manifest.permission.CAMERA),
            )
        }

        // Kept outside ScrollColumn so the finish button stays visible however long the content
        // above is.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The callback receives photoUri.value as it is, so it gets null when no photo was
            // chosen and one is not required.
            Button(
                onClick = {
                    onSubmitValue(photoUri.value)
                    getTracking().trackEvent(
                        TrackingEvent.damageReportSubmitFinishCta,
                        "vehicle_type" to vehicleType?.name,
                    )
                },
                modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
                enabled = photoUri.value != null && pictureMandatory || !pictureMandatory,
                loading = loading,
                content = { Text(localizedStringById(R.string.general_finish) + " ✓") },
            )
        }
    }

    // Placed outside the Column so it overlays the whole screen. Both the dialog dismiss and the
    // image's close action reset the same flag.
    FullscreenDialog(
        visible = fullscreen.value,
        scrimColor = Color.Black,
        onDismiss = { fullscreen.value = false },
    ) {
        Box(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            contentAlignment = Alignment.Center,
        ) {
            // Builds its own request from the shared photoUri, separate from the thumbnail's
            // AsyncImage, to provide a painter for ZoomableImage.
            val painterFullscreen = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(photoUri.value)
                    .crossfade(true)
                    .build(),
            )
            ZoomableImage(
                painter = painterFullscreen,
                onClose = { fullscreen.value = false },
            )
        }
    }
}

/**
 * A full-width secondary button with the uppercased label on the left and a 24 dp icon on the
 * right, drawn with a 2 dp black border. icon must be a drawable resource id, since it goes to
 * painterResource.
 */
@Composable
fun SpaceBetweenButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: Int,
    label: String,
) {
    SecondaryButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp).then(modifier),
        enabled = enabled,
        loading = loading,
        border = BorderStroke(2.dp, black),
    ) {
        // SpaceBetween pushes the label and the icon to opposite ends inside the 8 dp side
        // padding.
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = label.uppercase(Locale.ROOT), style = MaterialTheme.typography.labelLarge)
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/**
 * Static preview with no state or callbacks. It shows only the two button styles, one disabled and
 * one enabled, and a finish button under the default theme.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun DamageSubmitPreview() {
    CheckDefaultTheme {
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Preview Damage Submit", style = MaterialTheme.typography.titleLarge)
            // Disabled here to preview how the button looks when it cannot be pressed.
            SpaceBetweenButton(
                onClick = {},
                enabled = false,
                icon = R.drawable.ic_camera,
                label = "Take a Picture",
            )
            SpaceBetweenButton(
                onClick = {},
                modifier = Modifier.padding(top = 8.dp),
                enabled = true,
                icon = R.drawable.ic_add,
                label = "Add Picture",
            )
            Button(
                onClick = {},
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                content = { Text("FINISH ✓") },
            )
        }
    }
}
