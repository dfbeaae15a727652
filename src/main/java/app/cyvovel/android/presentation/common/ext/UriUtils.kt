/*
 * Creates a temporary JPEG in the app's external Pictures directory and returns a FileProvider
 * content Uri for it. The authority is the package name plus ".provider", so a provider with that
 * authority must be declared. The Uri survives recomposition but not leaving the composition.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

@Composable
fun rememberImageUri(): Uri {
    val context = LocalContext.current
    // Create the temp file and its content Uri only once
    val uri = remember {
        val photo = File.createTempFile(
            "IMG_",
            ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            photo
        )
    }
    return uri
}
