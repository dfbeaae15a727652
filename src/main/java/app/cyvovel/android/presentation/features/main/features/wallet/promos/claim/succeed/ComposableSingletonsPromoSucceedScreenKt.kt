/*
 * Holds a composable lambda that shows PromoSucceedScreen with fixed sample state values and an
 * event handler that ignores every event.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed

import androidx.compose.runtime.Composable

val promoSucceedScreenLambda: @Composable () -> Unit = {
    PromoSucceedScreen(PromoSucceedContract.State(
        title = "Rit beeindigen.\nCheck.",
        description = "We hopen dat je een goede rit hebt gehad Sam! De kosten worden automatisch afgeschreven van je rekening, de factuur kun je vinden in je mailbox.",
        ridesLeft = "2",
        expiresAt = "3 Sep",
    ), {})
}
