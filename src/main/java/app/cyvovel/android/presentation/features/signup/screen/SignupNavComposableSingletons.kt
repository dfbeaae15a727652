/*
 * Provides three composable lambdas for signup navigation: an empty body, a full-screen centred
 * Loader, and a preview of SignupNavGraph. The Loader lambda passes the empty body as its content.
 * The preview feeds the graph a default SignupUiState, an empty validated-data receiver, no-op
 * callbacks and a fresh shared flow. Because lambda-2 reads lambda-1 from the same object, the
 * loader always reuses that one instance.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.common.ui.common.Loader

import kotlinx.coroutines.flow.MutableSharedFlow

object SignupNavComposableSingletons {
    // Empty content for the loader
    @JvmField
    val `lambda-1` = androidx.compose.runtime.internal.composableLambdaInstance(
        1717818287,
        /* tracked = */
        false,
    ) @Composable { }

    /**
     * Both the AnimatedContentScope and the NavBackStackEntry are ignored, so the same centred
     * loader is drawn for any entry.
     */
    @JvmField
    val `lambda-2` = androidx.compose.runtime.internal.composableLambdaInstance(
        1958278407,
        /* tracked = */
        false,
    ) @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The cast only changes the static type of lambda-1 to a plain composable function, so
            // the same shared instance is passed on.
            Loader(
                true,
                MaterialTheme.colorScheme.primary,
                (`lambda-1` as @Composable () -> Unit)
            )
        }
    }

    // Preview of the nav graph with an empty state and no-op callbacks
    @JvmField
    val `lambda-3` =
        androidx.compose.runtime.internal.composableLambdaInstance(-548718971, false) @Composable { ->
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // This flow has no replay or buffer and nothing is emitted into it here. Since it
                // is created without remember, each recomposition of this block passes a new,
                // empty flow.
                val signupStepData = MutableSharedFlow<SignupScreenViewModel.SignupStepData?>()
                // Every callback is a no-op, so interactions in this preview change nothing.
                SignupNavGraph(
                    SignupScreenViewModel.SignupUiState(
                        registrationInfo = SignupRegistrationInfo()
                    ),
                    onBackButtonClicked = { },
                    onEntry1Applied = { },
                    validatedDataReceiver = SignupValidatedDataReceiver.empty(),
                    onBirthdayClick = { },
                    onImagePickerClick = { },
                    onRemoveSelectedImageClick = { },
                    onDocumentVerificationGranted = { },
                    onDocumentVerificationDenied = { },
                    onRegistrationCompletionRequested = { },
                    signupStepData = signupStepData
                )
            }
        }
}
