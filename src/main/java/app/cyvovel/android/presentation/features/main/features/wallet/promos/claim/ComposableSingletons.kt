/*
 * Holds three fixed composable lambdas, each rendering ClaimPromoScreen with a hard-coded
 * PromoClaimContract.State and an empty event handler. All three states use the same promo code
 * and differ in a single field: idle, redeem in progress, or showing an error. Each lambda creates
 * its own FocusRequester through remember, so that requester is kept across recompositions of that
 * lambda. The lambdas share no state and can be invoked in any order.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$PromoClaimScreenKt` {
    /**
     * Baseline case: no redeem running and errorMessage null.
     */
    val `lambda-1`: (Composer, Int) -> Any? =
        composableLambdaInstance(
            -752118236,
            false,
        ) @Composable {
            val state =
                PromoClaimContract.State(
                    promoCode = "1234abcd",
                    isPromoCodeRedeemInProgress = false,
                    errorMessage = null,
                )
            val focusRequester = remember { FocusRequester() }
            // The empty onEvent drops every event, so this state never changes.
            ClaimPromoScreen(
                focusRequester = focusRequester,
                state = state,
                onEvent = {},
            )
        }

    /**
     * Same code as lambda-1, with only the in-progress flag set to true.
     */
    val `lambda-2`: (Composer, Int) -> Any? =
        composableLambdaInstance(
            640340518,
            false,
        ) @Composable {
            val state =
                PromoClaimContract.State(
                    promoCode = "1234abcd",
                    isPromoCodeRedeemInProgress = true,
                    errorMessage = null,
                )
            val focusRequester = remember { FocusRequester() }
            ClaimPromoScreen(
                focusRequester = focusRequester,
                state = state,
                onEvent = {},
            )
        }

    /**
     * Same code as lambda-1, with only errorMessage set, so the error case can be viewed alone.
     */
    val `lambda-3`: (Composer, Int) -> Any? =
        composableLambdaInstance(
            -197562726,
            false
        ) @Composable {
            val state =
                PromoClaimContract.State(
                    promoCode = "1234abcd",
                    isPromoCodeRedeemInProgress = false,
                    errorMessage = "Some error occurred",
                )
            val focusRequester = remember { FocusRequester() }
            ClaimPromoScreen(
                focusRequester = focusRequester,
                state = state,
                onEvent = {},
            )
        }
}
