/*
 * Renders the promo-code step of signup inside the supplied column scope. The credit balance and
 * campaign discounts come from the UI state and go into SignupPromoCodeUi. A submitted value goes
 * to the receiver and then hides the keyboard; skipping runs onAction.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.signup.screen.promo.SignupPromoCodeUi

/**
 * The controller may be null, in which case submitting still reaches the receiver but the keyboard
 * is left as it is.
 */
internal class SignupPromoContent(
    private val columnScope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val onAction: () -> Unit,
    private val receiver: SignupValidatedDataReceiver,
    private val controller: SoftwareKeyboardController?,
) {
    @Composable
    fun showPromoContent(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        with(columnScope) {
            // Only CampaignDiscountUiModel entries are kept, and the list stays null when
            // userPromo is null. Submit is disabled while loading.
            SignupPromoCodeUi(
                availableCreditBalance = state.creditPromo,
                campaignDiscounts = state.userPromo?.filterIsInstance<CampaignDiscountUiModel>(),
                submitEnabled = !state.isLoading,
                onSubmitValidatedValues = {
                    receiver.receiveExpiryDate(it)
                    controller?.hide()
                },
                onSkip = onAction,
            )
        }
    }
}
