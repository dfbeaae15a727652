package app.cyvovel.android.presentation.features.main.features.wallet.invite

/**
 * One redeemed referral as the invite list shows it: who redeemed, when, and the credit earned.
 */
data class ReferralPresentation(
    val name: String,
    val description: String,
    val amount: String,
)
