package app.cyvovel.android.domain.features.users.models

/**
 * Data (hints) after sending restore password request.
 * @param email - user's email address.
 * @param destination - where the reset link can be received.
 */
data class UserPasswordResetInfo(
    var email: String?,
    var destination: String?
)
