/*
 * Holds composable lambdas for the other-document signup step as top-level values. One is button
 * content that overlays a localized title and description with an image loaded from a localized
 * URL. Another is an empty composable, and the last is a column that shows SignupOtherDocumentUi
 * with empty callbacks and loading set to false.
 */
package app.cyvovel.android.presentation.features.signup.screen.document

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import java.util.Locale

/**
 * The RowScope receiver lets this lambda fill a Row-based content slot, though it only emits a
 * Box.
 */
public val buttonContentLambda: @Composable RowScope.() -> Unit =
    {
      Box(
    modifier =  Modifier.padding(16.dp)) {
        // Box children overlap, so the image below is drawn over this column rather than placed
        // after it.
        Column(Modifier.fillMaxWidth()) {
          // Locale.ROOT keeps the uppercasing independent of the device locale's casing rules.
          Text(
    text =  localizedStringRes(R.string.signup_document_other_id_title).uppercase(Locale.ROOT),
    style = MaterialTheme.typography.titleMedium)
          // Capping the description at 55% of the width leaves the right side for the image, which
          // takes at most 30%.
          Text(
    text =  localizedStringRes(R.string.signup_document_other_id_description),
    modifier =
        Modifier.fillMaxWidth(0.55f)
            .padding(top = 16.dp),
    style = MaterialTheme.typography.bodyMedium.copy(
      fontSize = 16.sp,
    ))
        }
        // The image URL is itself a string resource, so each locale can point to a different
        // picture; the placeholder drawable shows until loading finishes, then the image
        // crossfades in.
        AsyncImage(
    model =  ImageRequest.Builder(LocalContext.current)
        .data(localizedStringRes(R.string.signup_document_other_id_img_url))
        .crossfade(true)
        .placeholder(R.drawable.ic_filter_kickscooter)
        .build(),
    contentDescription = null,
    modifier =
        Modifier.fillMaxWidth(0.3f)
            .wrapContentSize()
            .align(Alignment.BottomEnd))
      }
    }

/**
 * Renders nothing.
 */
public val otherDocumentEmptyLambda: @Composable () -> Unit = @Composable {
  }

// Other-document step with no-op callbacks, disabled.
public val otherDocumentColumnLambda: @Composable () -> Unit = @Composable {
      Column(
    modifier =  Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start) { SignupOtherDocumentUi(
    uploadSuccess = { },
    loading = false,
    back = { },
    next = { }) }
  }
