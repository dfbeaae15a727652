/*
 * Two-state payment approval status, built from a nullable flag.
 */
package app.cyvovel.android.domain.features.users.models

import androidx.annotation.Keep

@Keep
enum class UserPaymentStatus {
    NONE,
    APPROVED;

    companion object {

        /**
         * Null and false both give NONE, so only an explicit true gives APPROVED.
         */
        fun fromBoolean( value: Boolean? ): UserPaymentStatus {
            return if ( value == true ) APPROVED else NONE
        }
    }
}
