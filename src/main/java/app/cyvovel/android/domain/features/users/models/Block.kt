/*
 * Holds one block record in which every field, including the id, may be null.
 */
package app.cyvovel.android.domain.features.users.models

data class Block (
    val id: String?,
    val invoiceId: String?,
    val chargebackId: String?,
    val singlePaymentId: String?,
    val reason: String?,
    val type: String?
)
