/*
 * Renders the sign-up step where the user picks one or more vehicle modalities, with a next
 * button. Data flows one way: the screen reads loading and selectedOptions from State and reports
 * every tap to the caller through onEvent, never changing selection itself. A row's highlight
 * changes only once the caller sends back a new State with an updated selectedOptions.
 * VehicleOption draws a single selectable row, and the previews show it for both vehicles in both
 * selection states.
 */
package app.cyvovel.android.presentation.features.signup.screen.modalities

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.Event
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.Modality
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract.State
import app.cyvovel.android.presentation.features.signup.screen.SignupTitleNext
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.white

/**
 * Stateless screen: it keeps no remembered values, so recomposing with the same State always draws
 * the same selection.
 */
@Composable
fun ModalitiesUI(
    state: State,
    onEvent: (Event) -> Unit
) {
    // Swallows the back press so this step cannot be left with the back button
    BackHandler {}

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // state.loading is passed straight to SignupTitleNext, and the trailing block below is the
        // content placed under the title.
        SignupTitleNext(
            title = localizedStringRes(R.string.signup_modalities_title),
            loading = state.loading,
            onNext = {
                onEvent(Event.OnPrimaryButtonClicked)
            },
        ) {
            // Kotlin's uppercase() ignores the device locale, so the subtitle is converted with
            // the same rules on every device.
            Text(
                modifier = Modifier,
                text = localizedStringRes(R.string.signup_modalities_subtitle).uppercase(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = slateGray
                )
            )
            Spacer(Modifier.height(8.dp))
            // Each row's selected flag is a membership check on state.selectedOptions. For
            // example, if it holds only CAR, the moped row is drawn grey and the car row black
            // with a checkmark. Nothing here stops both rows from being selected at once.
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_moped),
                iconRes = R.drawable.ic_moped,
                selected = state.selectedOptions.contains(Modality.MOPED)
            ) {
                // A tap only sends the modality and leaves selection or toggling rules to the
                // event handler.
                onEvent(Event.OnModalityClicked(Modality.MOPED))
            }
            Spacer(Modifier.height(8.dp))
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_auto),
                iconRes = R.drawable.ic_car,
                selected = state.selectedOptions.contains(Modality.CAR)
            ) {
                // Same pattern as the moped row, but with the CAR value, so the two rows never
                // send the same modality.
                onEvent(Event.OnModalityClicked(Modality.CAR))
            }
        }
    }
}

/**
 * Draws one full-width selectable row: an icon in a coloured box, the uppercased title, and a
 * trailing checkmark when selected.
 */
@Composable
fun VehicleOption(
    title: String,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    onOptionClicked: () -> Unit,

    ) {
    // One colour drives both the border and the icon box. When selected, the box is black and the
    // icon is tinted white. When unselected, the box and border are grayLight and the icon is
    // black.
    val color = if (selected) black else grayLight

    // Modifier order matters here: clickable comes before border and padding, so the whole row is
    // tappable, including the border and inner padding. The 12.dp padding sits inside the 4.dp
    // border.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onOptionClicked)
            .border(4.dp, color, shape = RectangleShape)
            .padding(12.dp),
        Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so the title text is the row's only label.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .background(color, RectangleShape)
                .padding(18.dp),
            tint = if (selected) white else black
        )
        Spacer(Modifier.width(12.dp))
        Text(
            modifier = Modifier,
            text = title.uppercase(),
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 28.sp
            )
        )
        // The weighted spacer takes all leftover width, which pushes the checkmark to the row's
        // end edge.
        Spacer(Modifier.weight(1f))
        // Unselected rows add nothing here, so their title keeps the same position as in selected
        // rows.
        if (selected) {
            Icon(
                painter = painterResource(R.drawable.ic_checkmark_new),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
fun CheckPreferenceUIPreview() {
    CheckDefaultTheme {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
        }
    }
}

/**
 * These previews use an opaque white background and a 450dp width, with empty click handlers. This
 * one shows the car row selected.
 */
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 450)
@Composable
fun VehicleOptionCarSelectedPreview() {
    CheckDefaultTheme {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_auto),
                iconRes = R.drawable.ic_car,
                selected = true
            ) {}
        }
    }
}

/**
 * Car row unselected, to compare the grayLight border and black icon with the selected form.
 */
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 450)
@Composable
fun VehicleOptionCarUnselectedPreview() {
    CheckDefaultTheme {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_auto),
                iconRes = R.drawable.ic_car,
                selected = false
            ) {}
        }
    }
}

/**
 * Moped row selected, using the same strings and icon as the live screen's moped option.
 */
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 450)
@Composable
fun VehicleOptionScooterSelectedPreview() {
    CheckDefaultTheme {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_moped),
                iconRes = R.drawable.ic_moped,
                selected = true
            ) {}
        }
    }
}

/**
 * Moped row unselected, completing the two vehicles by two selection states.
 */
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 450)
@Composable
fun VehicleOptionScooterUnselectedPreview() {
    CheckDefaultTheme {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            VehicleOption(
                title = localizedStringById(R.string.signup_modalities_option_moped),
                iconRes = R.drawable.ic_moped,
                selected = false
            ) {}
        }
    }
}
