/*
 * Stateless Compose UI for choosing a destination on the map: a tappable banner and a result
 * dialog. The banner shows either the chosen address with a close icon or a prompt with a search
 * icon. The dialog picks its title, message and buttons from two flags, with inServiceArea checked
 * before nearby. Neither composable changes its own visibility; taps go to the caller's callbacks,
 * and the caller decides what `visible` becomes next.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.common.AlwaysOnTopDialog
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton

@Composable
fun MapDestinationBannerUi(
    visible: Boolean,
    onClick: () -> Unit,
    location: DestinationLocation?,
    onDismiss: () -> Unit,
) {
    // When `visible` changes, the banner animates in or out rather than appearing or vanishing at
    // once.
    AnimatedVisibility(
        visible = visible,
    ) {
        // The modifier order matters. Padding comes first, so the 24dp margin sits outside the
        // shadow, the click area and the background. Only the inner card reacts to taps.
        Row(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth()
                .shadow(4.dp)
                .clickable(onClick = onClick)
                .background(MaterialTheme.colorScheme.background),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null location means nothing has been picked yet, so the prompt branch is shown
            // instead.
            if (location != null) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp),
                ) {
                    Text(
                        text = localizedStringRes(R.string.destination_input_selected_label),
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = MaterialTheme.typography.labelMedium,
                    )

                    // A location without an address shows an empty line rather than failing.
                    Text(
                        text = location.address.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }

                // The close icon has its own clickable, so a tap on it runs onDismiss instead of
                // the banner's onClick. Because the end padding comes after size, it falls inside
                // the 32dp tap area.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(onClick = onDismiss)
                        .padding(end = 16.dp),
                )
            } else {
                // weight(1f) makes the prompt take all width the icon leaves, which pushes the
                // icon to the end of the row.
                Text(
                    text = localizedStringRes(R.string.destination_input_map_label),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(16.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )

                // The search icon has no click handler, so a tap on it reaches the row's onClick.
                Image(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp),
                )
            }
        }
    }
}

@Composable
fun MapDestinationFoundUi(
    visible: Boolean,
    inServiceArea: Boolean,
    nearby: Boolean,
    onDismiss: () -> Unit,
    onLocationClick: () -> Unit,
    onSearchAgainClick: () -> Unit,
) {
    // The dialog gets no dismiss callback, so only the close icon and the buttons below call
    // onDismiss.
    AlwaysOnTopDialog(
        visible = visible,
        scrimColor = Color.LightGray,
        alignment = Alignment.BottomCenter,
        onDismiss = null,
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(24.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = onDismiss),
            )

            val title: Int
            val text: Int
            // Branch order sets priority: if both flags are true, the in-area texts win. For
            // example, inServiceArea=false with nearby=true selects the close-by title and text.
            when {
                inServiceArea -> {
                    title = R.string.destination_input_result_title
                    text = R.string.destination_input_result_text_in_area
                }

                nearby -> {
                    title = R.string.destination_input_result_closeby_title
                    text = R.string.destination_input_result_text_closeby_area
                }

                else -> {
                    title = R.string.destination_input_result_not_in_area_title
                    text = R.string.destination_input_result_text_not_in_area
                }
            }

            // Kotlin's uppercase() does not depend on the device locale.
            Text(
                text = localizedStringRes(title).uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displayMedium,
            )

            Text(
                text = localizedStringRes(text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            // The location button appears both inside the service area and near it. It reports the
            // choice before closing the dialog.
            if (nearby || inServiceArea) {
                Button(
                    onClick = {
                        onLocationClick()
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(localizedStringRes(R.string.destination_input_result_button))
                    },
                )
            }

            // The retry button appears whenever the destination is outside the area. When the
            // destination is nearby, it sits under the location button in the ghost style.
            // Otherwise it is the only button and uses the filled style.
            if (inServiceArea.not()) {
                Box(
                    modifier = Modifier.padding(top = 16.dp),
                ) {
                    val btnMod = Modifier.fillMaxWidth()
                    // This closes the dialog before starting a new search, which is the reverse of
                    // the location button's order.
                    val btnOnClick = {
                        onDismiss()
                        onSearchAgainClick()
                    }
                    val btnContent = @Composable {
                        Text(localizedStringRes(R.string.destination_input_result_retry_button))
                    }
                    if (nearby) {
                        GhostButton(
                            onClick = btnOnClick,
                            modifier = btnMod,
                            content = { btnContent() },
                        )
                    } else {
                        Button(
                            onClick = btnOnClick,
                            modifier = btnMod,
                            content = { btnContent() },
                        )
                    }
                }
            }
        }
    }
}
