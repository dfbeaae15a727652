/*
 * Declares an empty class that has no fields or members.
 */
package app.cyvovel.android.domain.features.users.models

class PaymentIntentStatus
