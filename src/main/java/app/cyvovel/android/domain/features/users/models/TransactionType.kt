/*
 * Sorts a transaction into invoice, chargeback, single payment or unknown.
 */
package app.cyvovel.android.domain.features.users.models

enum class TransactionType {
    INVOICE,
    CHARGEBACK,
    SINGLE_PAYMENT,
    UNKNOWN,
}
