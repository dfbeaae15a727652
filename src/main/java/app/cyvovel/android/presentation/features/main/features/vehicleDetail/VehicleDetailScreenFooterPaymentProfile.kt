/*
 * Draws the active payment profile in the vehicle detail footer, inside the
 * AnimatedVisibilityScope passed in. It turns the item's dismiss and click callbacks into contract
 * events sent through onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class VehicleDetailScreenFooterPaymentProfile(
    private val state: VehicleDetailsContract.VehicleDetailUiState,
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) {
    @Composable
    fun showPaymentProfile(scope: AnimatedVisibilityScope) {
        // with(scope) makes the animated visibility scope the receiver for the content drawn
        // below.
        with(scope) {
            // Nothing is drawn when activePaymentProfile is null. Dismiss sends OnProBadgeClicked
            // with the current isProUser flag. Click sends OnPaymentClicked.
            state.activePaymentProfile?.let { payment ->
                VehicleDetailPaymentMethod(
                    paymentMethod = payment,
                    isPro = state.isProUser,
                    onDismiss = {
                        onEvent(
                            VehicleDetailsContract.Event.OnProBadgeClicked(
                                isProUser = state.isProUser
                            )
                        )
                    },
                    onClick = {
                        onEvent(VehicleDetailsContract.Event.OnPaymentClicked)
                    }
                )
            }
        }
    }
}
