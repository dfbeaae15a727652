/*
 * Enumerates the three provider constants for a user payment profile.
 */
package app.cyvovel.android.domain.features.users.models

enum class UserPaymentProfileProvider {
    STRIPE,
    ECURRING,
    MOLLIE
}
