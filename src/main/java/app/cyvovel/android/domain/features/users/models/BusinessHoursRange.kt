/*
 * Pairs an opening and closing value with an Int day number, all nullable.
 */
package app.cyvovel.android.domain.features.users.models

data class BusinessHoursRange (
    val opening: String?,
    val closing: String?,
    val dayOfWeek: Int?
)
