/*
 * Draws the body of a map notification dialog from an optional page: an image above a centred
 * column holding a title and a text, with the whole column capped at the height of the enclosing
 * box's constraints. Each part is drawn only when its page field is non-null, so a null page gives
 * an empty column. The title is localized and upper-cased. The text goes either to an HTML
 * renderer or through fromHtml into plain Text.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import coil.compose.AsyncImage
import com.ireward.htmlcompose.HtmlText

internal class MapDialogContentRenderer(
    private val page: MapNotificationPage?
) {

    @Composable
    fun BoxWithConstraintsScope.renderContent() {
        // Keeps the box scope under a name so that maxHeight can be read from it inside the Column
        // modifier chain.
        val scope = this
        Column(
            modifier = Modifier
                .heightIn(max = scope.maxHeight)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is drawn only when page is non-null and has an image URL.
            page?.imgUrl?.let { imageUrl ->
                AsyncImage(
                    imageUrl, null,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                )
            }

            // The bottom padding is 32dp when the page has CTA text and 0dp when it has none,
            // including when the page itself is null.
            Column(
                modifier = Modifier
                    .padding(
                        bottom = page?.ctaText?.let { 32.dp }
                            ?: 0.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title key is localized before it is upper-cased, and largeTitle chooses
                // titleLarge over titleMedium.
                page?.title?.let { title ->
                    Text(
                        localizedStringKey(title).uppercase(),
                        modifier = Modifier.padding(bottom = 16.dp),
                        textAlign = TextAlign.Center,
                        style = if (page.largeTitle) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium
                    )
                }
                // Text is treated as HTML only when it contains both < and >, so "a < b" on its
                // own takes the plain branch. Both branches use the legacy fromHtml mode.
                page?.text?.let { text ->
                    if (text.contains("<") && text.contains(">")) {
                        HtmlText(
                            localizedStringKey(text),
                            style = MaterialTheme.typography.bodyMedium,
                            flags = HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        // Text without tags is still passed through fromHtml, so entities such as
                        // &amp; are decoded before display.
                        val message = HtmlCompat.fromHtml(
                            localizedStringKey(text),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                        // Plain text is centred, while the HtmlText branch sets no alignment of
                        // its own.
                        Text(
                            message.toString(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
