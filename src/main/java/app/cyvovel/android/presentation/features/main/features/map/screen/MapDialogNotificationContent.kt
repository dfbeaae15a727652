/*
 * Lays out the body of the map notification dialog inside a padded box: a column holding the page
 * content, drawn by MapDialogContentRenderer, and an optional full-width call-to-action button,
 * with a close icon pinned to the top start corner. The page may be null; the renderer is still
 * called with it, but then neither the button nor the close icon is shown. A button click goes to
 * MapDialogActionHandler with the page, dismiss callback and context, while the icon calls the
 * dismiss callback through MapDialogDismiss. Both the column and the inner content box take the
 * available height as their minimum height.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.common.ui.common.Button

internal class MapDialogNotificationContent(
    private val page: MapNotificationPage?,
    private val onDismiss: () -> Unit,
    private val context: Context
) {

    @Composable
    fun BoxWithConstraintsScope.renderContent() {
        val notificationPage = page

        // Fall back to a fixed minimum height when no max height is reported.
        val height = if (maxHeight == 0.dp) 100.dp else maxHeight

        Box(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 32.dp,
                end = 24.dp,
                bottom = 32.dp
            )
        ) {
            // SpaceBetween pushes the button to the bottom of the column when the content is
            // shorter than the minimum height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(
                        minHeight = height
                    ),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BoxWithConstraints(
                    modifier = Modifier.defaultMinSize(
                        minHeight = height
                    )
                ) {
                    with(MapDialogContentRenderer(notificationPage)) {
                        renderContent()
                    }
                }

                // A page without ctaText, or a null page, gets no button at all.
                val buttonText = notificationPage?.ctaText
                if (buttonText != null) {
                    Button(
                        onClick = MapDialogActionHandler(notificationPage, onDismiss, context),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        with(MapDialogNotificationLabel(buttonText)) { renderLabel() }
                    }
                }
            }
            // The close icon appears only for a non-null page.
            if (notificationPage != null) {
                // The clickable modifier comes before padding and size, so the end padding is part
                // of the tap target.
                Icon(
                    modifier = Modifier
                        .clickable(onClick = MapDialogDismiss(onDismiss))
                        .padding(end = 24.dp)
                        .align(Alignment.TopStart)
                        .size(24.dp),
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null
                )
            }
        }
    }
}
