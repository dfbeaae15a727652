/*
 * Defines the uppercase text for the promo screen's skip and continue buttons, using Locale.ROOT
 * so the result does not depend on the device locale. It also previews SignupPromoCodeUi with a
 * sample credit balance, no campaign discounts and submitting disabled.
 */
package app.cyvovel.android.presentation.features.signup.screen.promo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import java.util.Locale

// Content of the skip (ghost) button
private val skipButtonText: @Composable RowScope.() -> Unit = {
  Text(localizedStringRes(R.string.signup_referral_skip_button).uppercase(Locale.ROOT))
}

// Content of the continue button
private val continueButtonText: @Composable RowScope.() -> Unit = {
  Text(localizedStringRes(R.string.signup_referral_continue_button).uppercase(Locale.ROOT))
}

@Composable
@Preview
private fun signupPromoUiPreview() {
  Column {
    // Both callbacks ignore their input, so using the preview changes nothing outside the
    // composable.
    SignupPromoCodeUi(
      availableCreditBalance = "This much",
      campaignDiscounts = emptyList(),
      submitEnabled = false,
      onSubmitValidatedValues = {},
      onSkip = {},
    )
  }
}
