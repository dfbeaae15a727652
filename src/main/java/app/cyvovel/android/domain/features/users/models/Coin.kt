/*
 * Holds three optional text fields for a coin entry, each defaulting to null.
 */
package app.cyvovel.android.domain.features.users.models

data class Coin (
    val description: String? = null,
    val createdAt: String? = null,
    val source: String? = null,
)
