/*
 * Holds parking review counts and a score, each optional and null by default.
 */
package app.cyvovel.android.domain.features.users.models

data class UserMeta(
    val negativeParkingReviews: Int? = null,
    val parkingScore: Int? = null,
    val positiveParkingReviews: Int? = null
)
