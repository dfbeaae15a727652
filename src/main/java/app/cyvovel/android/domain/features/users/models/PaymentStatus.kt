/*
 * Enumerates payment states, with UNKNOWN as the first constant, at ordinal zero.
 */
package app.cyvovel.android.domain.features.users.models

enum class PaymentStatus {
    UNKNOWN, DRAFT, OPEN, PAID, SCHEDULED, FAILED, EXTERNAL_COLLECTION
}
