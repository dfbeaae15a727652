/*
 * Lists the same two referrer names without serialization, and adds a lookup from a nullable
 * string to a constant.
 */
package app.cyvovel.android.domain.features.users.models

enum class SignupPaymentReferrer {
    NSBC, SHUTTEL;

    companion object {
        // Case-insensitive lookup of a referrer by its name
        fun String?.findByName(): SignupPaymentReferrer? {
            for (referrer in values()) {
                if (referrer.name.equals(this, ignoreCase = true)) {
                    return referrer
                }
            }
            return null
        }
    }
}
