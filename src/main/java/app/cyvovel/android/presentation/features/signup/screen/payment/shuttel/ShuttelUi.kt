/*
 * Renders the signup step where the user enters a token for a provider, showing the provider name
 * in the title, description and supporting text. The UI only reads ShuttelContract.State and turns
 * every interaction into a ShuttelContract.Event passed to onEvent. The keyboard Done action and
 * the proceed button send the same event, while skip sends its own. A back press sends GoBack, and
 * OnScreenStarted is sent when the screen enters composition.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.shuttel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.signupProceedButton
import app.cyvovel.android.presentation.features.signup.screen.signupScaffold
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.common.FieldForm

/**
 * The provider name is supplied as the value for the "provider" key of the localized description
 * string.
 */
@Composable
private fun Header(
    state: ShuttelContract.State,
) {
    Text(
        text = localizedStringRes(
            R.string.signup_shuttel_input_description_provider,
            mapOf("provider" to state.provider),
        ),
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun TokenField(
    state: ShuttelContract.State,
    onEvent: (ShuttelContract.Event) -> Unit,
) {
    // FieldForm hands over keyboard options and a focus requester. The first argument is ignored,
    // and doneOptions is copied with only the keyboard type changed, so its Done action is kept.
    FieldForm { _, doneOptions, focusRequester: FocusRequester ->
        CheckTextField(
            value = state.token,
            onValueChange = { onEvent(ShuttelContract.Event.OnTokenChanged(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Reports both gaining and losing focus as a Boolean, so the state holder sees
                    // every change rather than only focus gained.
                    onEvent(
                        ShuttelContract.Event.OnTokenFieldFocusChanged(it.isFocused),
                    )
                }
                .focusRequester(focusRequester),
            supportingText = localizedStringRes(
                R.string.signup_shuttel_input_placeholder_provider,
                mapOf("provider" to state.provider),
            ),
            placeholder = state.error,
            keyboardOptions = doneOptions.copy(keyboardType = KeyboardType.Text),
            keyboardActions = KeyboardActions(
                onDone = {
                    onEvent(ShuttelContract.Event.OnProceedButtonClicked)
                },
            ),
        )
    }
}

/**
 * Declared on ColumnScope, so callers must place it inside a Column, as the preview does.
 */
@Composable
internal fun ColumnScope.ShuttelUi(
    state: ShuttelContract.State,
    onEvent: (ShuttelContract.Event) -> Unit,
) {
    // While this screen is composed, the system back press is intercepted and turned into an
    // event. Where back actually leads is up to whoever handles GoBack.
    BackHandler {
        onEvent(ShuttelContract.Event.GoBack)
    }

    // Keyed on Unit, so recompositions do not repeat it. It runs again only if the screen leaves
    // composition and comes back.
    LaunchedEffect(Unit) {
        onEvent(ShuttelContract.Event.OnScreenStarted)
    }

    signupScaffold(
        title = localizedStringRes(
            R.string.signup_shuttel_input_title_provider,
            mapOf("provider" to state.provider),
        ),
        content = {
            Header(state)
            TokenField(state, onEvent)
        },
        actionSet = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Skip is separate from proceed. It sends its own event and does not check the
                // token. Skip and proceed share the row, so a long skip text wraps instead of
                // leaving the button no room.
                Text(
                    text = localizedStringById(R.string.signup_phone_number_skip),
                    modifier = Modifier
                        .weight(1f)
                        .padding(32.dp)
                        .clickable { onEvent(ShuttelContract.Event.OnSkipButtonClicked) },
                    style = MaterialTheme.typography.labelLarge,
                )
                // Fills the row's height and pins the button to the top, so it stays level with
                // the first line of the skip text when that text wraps.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Sends the same event as the keyboard Done action, so both ways of proceeding
                    // reach one handler.
                    signupProceedButton(
                        loading = state.loading,
                        onClick = { onEvent(ShuttelContract.Event.OnProceedButtonClicked) },
                    )
                }
            }
        },
    )
}

/**
 * Previews the empty starting state: no token, no error and not loading.
 */
@Preview(showBackground = true)
@Composable
internal fun SignupShuttelTokenPreview() = CheckDefaultTheme {
    Column {
        // The preview ignores every event, so typing or tapping does not change the shown state.
        ShuttelUi(
            state = ShuttelContract.State(
                provider = "Shuttel",
                token = "",
                error = null,
                loading = false,
            ),
            onEvent = { },
        )
    }
}
