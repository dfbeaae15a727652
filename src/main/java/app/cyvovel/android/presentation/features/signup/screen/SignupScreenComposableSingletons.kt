/*
 * Provides a preview of SignupUi built from a default state, a new shared flow, an empty
 * validated-data receiver and no-op callbacks. It also holds three Text lambdas that show the
 * localized FAQ, contact and login help-menu labels in the bodyMedium style. The field numbers do
 * not follow the order in which the fields are declared.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.presentation.common.ext.localizedStringRes

import kotlinx.coroutines.flow.MutableSharedFlow

object SignupScreenComposableSingletons {
    // Preview of the signup screen with an empty state and no-op callbacks
    @JvmField
    val `lambda-4` = androidx.compose.runtime.internal.composableLambdaInstance(
        124596251,
        /* tracked = */
        false,
    ) @Composable {
            // startupStep is set to null explicitly, and registrationInfo is a default-constructed
            // SignupRegistrationInfo.
            val signupState = SignupScreenViewModel.SignupUiState(
                startupStep = null,
                registrationInfo = SignupRegistrationInfo()
            )
            // All arguments are positional, so their order must match SignupUi's parameters. The
            // order is the state, a fresh flow, one no-op, the empty receiver, then nine more
            // no-ops.
            SignupUi(
                signupState,
                MutableSharedFlow(),
                { },
                SignupValidatedDataReceiver.empty(),
                { },
                { },
                { },
                { },
                { },
                { },
                { },
                { },
                { })
        }

    /**
     * Resolves the FAQ label through localizedStringRes each time it composes.
     */
    @JvmField
    val `lambda-2` = androidx.compose.runtime.internal.composableLambdaInstance(
        -1266477206, /* tracked = */ false
    ) @Composable { ->
            Text(
                text = localizedStringRes(R.string.signup_help_menu_faq),
                style = MaterialTheme.typography.bodyMedium
            )
        }

    /**
     * Same pattern as the FAQ entry, but for the contact label.
     */
    @JvmField
    val `lambda-1` = androidx.compose.runtime.internal.composableLambdaInstance(
        1396931393,
        /* tracked = */ false
    ) @Composable { ->
            Text(
                text = localizedStringRes(R.string.signup_help_menu_contact),
                style = MaterialTheme.typography.bodyMedium
            )
        }

    /**
     * Same pattern as the FAQ entry, but for the login label.
     */
    @JvmField
    val `lambda-3` =
        androidx.compose.runtime.internal.composableLambdaInstance(-1700440887, false) @Composable { ->
            Text(
                text = localizedStringRes(R.string.signup_help_menu_login),
                style = MaterialTheme.typography.bodyMedium
            )
        }
}
