/*
 * Trip rating value: an optional score, comments and trip id.
 */
package app.cyvovel.android.domain.features.rating.models

data class Rating(val rating: Int?,
                  val comments: String?,
                  val tripId: String?)
