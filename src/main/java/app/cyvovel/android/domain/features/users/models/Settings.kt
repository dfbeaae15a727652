package app.cyvovel.android.domain.features.users.models

/**
 * The app's settings that the backend's remote configuration gives.
 */
data class Settings(
    val loyaltyProperties: LoyaltyProperties
)
