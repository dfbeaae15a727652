/*
 * Lists two referrer constants and marks them serializable through kotlinx.serialization.
 */
package app.cyvovel.android.domain.features.users.models

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentReferrer {
    NSBC,
    SHUTTEL
}
