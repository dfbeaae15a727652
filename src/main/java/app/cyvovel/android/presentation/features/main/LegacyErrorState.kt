/*
 * Carries a snackbar message, an optional action label and handler, and a display duration.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.material.SnackbarDuration

class LegacyErrorState(
    val errorMessage: String,
    val btn: String?,
    val onClick: (() -> Unit)?,
    val length: SnackbarDuration
)
