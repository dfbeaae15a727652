package app.cyvovel.android.domain.features.users.models

/**
 * Defaults give a valid UserStatus() with no updates and an unblocked user.
 */
data class UserStatus(
    var paymentStatus: StatusUpdate? = null,
    var outstandingTransactions: StatusUpdate? = null,
    var blocked: Boolean = false
)
