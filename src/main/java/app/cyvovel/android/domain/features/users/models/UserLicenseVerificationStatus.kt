/*
 * Lists license verification states and resolves one from text, ignoring letter case.
 */
package app.cyvovel.android.domain.features.users.models

import androidx.annotation.Keep

/**
 * Possible statuses of license verification process.
 */
@Keep
enum class UserLicenseVerificationStatus {
    NONE,
    VERIFIED,
    PENDING,
    REJECTED;

    companion object {
        fun fromName(value: String?) = entries.firstOrNull {
            // Unknown or null names fall back to NONE rather than null.
            it.name.equals(value, ignoreCase = true)
        } ?: NONE
    }
}
