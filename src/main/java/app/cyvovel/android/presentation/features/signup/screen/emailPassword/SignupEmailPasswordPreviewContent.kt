/*
 * Shows the email/password signup UI for preview with no-op callbacks and an empty
 * SignupRegistrationInfo. It then sets a password in the shared validation holder so the password
 * checks show results.
 */
package app.cyvovel.android.presentation.features.signup.screen.emailPassword

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

@Composable
fun SignupEmailPasswordPreviewContent() {
    Column {
        val validation = remember { SignupEmailPasswordValidation() }
        SignupEmailPasswordUi(
            /* onPrevClick = */ {},
            /* registrationInfo = */ SignupRegistrationInfo(),
            /* loading = */ false,
            /* validation = */ validation,
            /* onNextClick = */ { _, _ -> }
        )
        // Keyed on a constant, so it runs once; with 7 characters, passwordLongEnough is false
        // against the 9 minimum.
        LaunchedEffect(true) { validation.updatePassword("secrets") }
    }
}
