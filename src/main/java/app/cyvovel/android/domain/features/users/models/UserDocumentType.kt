/*
 * Lists document kinds and finds one by its name, ignoring letter case.
 */
package app.cyvovel.android.domain.features.users.models

/**
 * Variants of user's document info.
 */
enum class UserDocumentType {
    PASSPORT,
    NATIONAL_IDENTITY_CARD,
    DRIVING_LICENCE,
    RESIDENCE_PERMIT;

    companion object {
        /**
         * Returns null when nothing matches, including for null input.
         */
        fun fromName(value: String?) = entries.firstOrNull {
            it.name.equals(value, ignoreCase = true)
        }
    }
}
