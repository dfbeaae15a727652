/*
 * Holds a prepayment whose status is required, while id, link and amount may be null.
 */
package app.cyvovel.android.domain.features.users.models

data class Prepayment(
    val id: String? = null,
    val link: String? = null,
    val amount: Int? = null,
    val paymentStatus: PaymentStatus,
)
