/*
 * Marks whether a transaction had a reminder sent or should be ignored.
 */
package app.cyvovel.android.domain.features.users.models

enum class TransactionStatus {
    REMINDER_SENT,
    IGNORE,
}
