/*
 * Draws a promo-code redemption screen without holding any state of its own: everything shown
 * comes from State, and each user action goes out as an Event through onEvent for the caller to
 * handle. On first composition it sends a start event. After that it forwards back taps, text
 * edits, focus changes and redeem requests, which come from either the keyboard Done action or the
 * button. The caller supplies the FocusRequester and so controls when the input gains focus. Three
 * previews show the idle, error and loading states.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimContract.Event
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimContract.State
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.CheckTextField

@Composable
fun ClaimPromoScreen(focusRequester: FocusRequester, state: State, onEvent: (Event) -> Unit) {
    val ctx = LocalContext.current

    // Keyed on Unit, the effect runs when the screen enters composition and not on recompositions,
    // so OnScreenStarted is sent once per appearance.
    LaunchedEffect(Unit) {
        onEvent(Event.OnScreenStarted)
    }

    Column(
        Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(24.dp)
    ) {
        // Padding comes before clickable in the chain, so the 16dp end gap is not part of the tap
        // target.
        Icon(
            painterResource(R.drawable.ic_arrow_left), contentDescription = null,
            Modifier
                .padding(end = 16.dp)
                .clickable { onEvent(Event.OnBackPressed) }
        )
        Spacer(Modifier.height(32.dp))
        // Computed once per composition and reused as both the heading and the button label.
        val title = localizedStringWithContext(ctx, R.string.promo_redeem_title).uppercase()
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = CheckTypography.Heading.heading1(ctx)
        )
        // The field is controlled: it shows state.promoCode, so typed text appears only after the
        // caller stores the value sent with OnInputChanged. The error message is passed as the
        // placeholder, while the fixed hint goes to supportingText. Characters capitalization only
        // asks the keyboard for upper case and does not change the value.
        CheckTextField(
            value = state.promoCode,
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .onFocusChanged { onEvent(Event.OnInputFocusChanged(it.isFocused)) }
            ,
            placeholder = state.errorMessage,
            supportingText = localizedStringRes(R.string.promo_redeem_placeholder),
            onValueChange = { onEvent(Event.OnInputChanged(it)) },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                onEvent(Event.OnRedeemPromoClicked)
            }),

            )
        // Weight 1f gives the spacer all remaining column height, which pins the button to the
        // bottom.
        Spacer(Modifier.weight(1f))
        // While a redeem is in progress the button shows a white loader and is disabled, so taps
        // on it send nothing.
        LoadingButton(
            Modifier
                .fillMaxWidth()
                .background(black),
            isLoading = state.isPromoCodeRedeemInProgress,
            text = title,
            style = CheckTypography.legacyButton(ctx).copy(white),
            loaderColor = white,
            enabled = !state.isPromoCodeRedeemInProgress,
            onClick = { onEvent(Event.OnRedeemPromoClicked) }
        )
    }

}

/**
 * Idle preview with an empty error message.
 */
@Preview
@Composable
fun RedeemPromoPreview() {
    CheckDefaultTheme {
        ClaimPromoScreen(
            focusRequester = FocusRequester(),
            state = State(
                promoCode = "GHGHSJ",
                errorMessage = "",
                isPromoCodeRedeemInProgress = false

            ),
            onEvent = {}
        )
    }
}

/**
 * Shows the error text in the placeholder slot.
 */
@Preview
@Composable
fun RedeemPromoPreviewError() {
    CheckDefaultTheme {
        ClaimPromoScreen(
            focusRequester = FocusRequester(),
            state = State(
                promoCode = "GHGHSJ",
                errorMessage = "Promo code does not exist",
                isPromoCodeRedeemInProgress = false

            ),
            onEvent = {}
        )
    }
}

/**
 * Loading preview with the button disabled and its loader showing.
 */
@Preview
@Composable
private fun RedeemPromoPreviewLoading() {
    CheckDefaultTheme {
        ClaimPromoScreen(
            focusRequester = FocusRequester(),
            state = State(
                promoCode = "GHGHSJ",
                errorMessage = "",
                isPromoCodeRedeemInProgress = true

            ),
            onEvent = {}
        )
    }
}
